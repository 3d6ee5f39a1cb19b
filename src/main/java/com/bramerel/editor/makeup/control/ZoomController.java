package com.bramerel.editor.makeup.control;

import com.bramerel.editor.makeup.gesture.listener.PointDragListener;

/**
 * A zoom is bracketed by startZoom and endZoom. This contract also receives point drags.
 */
public interface ZoomController extends Lifecycle, PointDragListener {
    void startZoom();

    void endZoom();
}
