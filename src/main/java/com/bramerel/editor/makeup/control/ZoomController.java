package com.bramerel.editor.makeup.control;

import com.bramerel.editor.makeup.gesture.listener.PointDragListener;

/**
 * Point drags (such as smear strokes) made in a trim session are kept by confirm and dropped by
 * cancel.
 */
public interface ZoomController extends Lifecycle, PointDragListener {
    void confirm();

    void cancel();
}
