package com.bramerel.editor.makeup.gesture.listener;

import android.view.MotionEvent;

/**
 * Receives a finger dragged over the picture, such as a brush stroke, and keeps an undo history of
 * what the drags changed.
 */
public interface PointDragListener {
    /**
     * @param event the touch event; its action tells down, move and up apart
     * @param x     the touch position as a fraction of the picture width
     * @param y     the touch position as a fraction of the picture height
     * @param scale the current zoom of the picture
     */
    void onPointDrag(MotionEvent event, float x, float y, float scale);

    void undo();

    void redo();

    boolean canUndo();

    boolean canRedo();
}
