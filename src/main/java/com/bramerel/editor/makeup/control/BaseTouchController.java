/*
 * Abstract controller that passes reset, undo, redo and point drags to the renderer a subclass
 * supplies, dividing drag length by the current scale.
 */
package com.bramerel.editor.makeup.control;

import android.view.MotionEvent;

import com.bramerel.editor.makeup.drawing.BitmapRenderer;

/**
 * A controller that forwards touch actions to its renderer
 */
public abstract class BaseTouchController implements ImageController {
    private float scale = 1.0f;

    @Override
    public void reset() {
        getRenderer().recycle();
    }

    @Override
    public void onPointDrag(MotionEvent e, float x, float y, float length) {
        // With scale 2, a length of 30 becomes 15; a zero or negative scale leaves the length
        // unchanged.
        if (scale > 0) {
            length /= scale;
        }
        getRenderer().onPointDrag(e, x, y, length);
    }

    @Override
    public void undo() {
        getRenderer().undo();
    }

    @Override
    public void redo() {
        getRenderer().redo();
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    protected abstract BitmapRenderer getRenderer();
}
