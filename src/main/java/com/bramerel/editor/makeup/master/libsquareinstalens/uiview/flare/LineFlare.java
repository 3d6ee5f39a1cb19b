/*
 * A flare whose items are drawn in an offscreen layer, rotated about the view centre plus the drag
 * offset. An optional head item is drawn on top of that layer, unrotated, at the touch point.
 * Rotation deltas from FlareBase add up into one angle that is applied to the canvas rather than
 * the matrix, and scaling stretches only along y. The head is not in items, so recycle, setSize
 * and setAlphaPercent handle it separately.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.uiview.flare;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

public class LineFlare extends FlareBase {

    private float rotation;

    private HeadFlare headFlare;

    @Override
    public void recycle() {
        for (FlareItem item : items) {
            item.recycle();
        }
        if (headFlare != null) {
            headFlare.recycle();
        }
    }

    @Override
    public void drawFlares(Canvas canvas) {
        // The layer bounds the canvas rotation: restoreToCount undoes it before the head is drawn.
        int restoreCount = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(),
                null, Canvas.ALL_SAVE_FLAG);
        // The pivot is the view centre shifted by the drag offset, from the size setSize gave, so
        // it holds on a canvas scaled to another resolution too.
        canvas.rotate(rotation, width / 2 + offset.x, height / 2 + offset.y);
        for (FlareItem fi : items) {
            Matrix m = new Matrix(matrix);
            m.postTranslate(offset.x, offset.y);
            fi.draw(canvas, m);
        }
        canvas.restoreToCount(restoreCount);
        if (headFlare == null) {
            return;
        }
        if (dragging) {
            headFlare.setCenter(new PointF(touchPoint.x + offset.x, touchPoint.y + offset.y));
        }
        // The head follows touchPoint, which both rotating moves and drags update.
        headFlare.setCenter(touchPoint);
        headFlare.draw(canvas, matrix);
    }

    @Override
    public void setSize(int w, int h) {
        super.setSize(w, h);
        if(headFlare == null){
            return;
        }
        headFlare.setCanvasWidth(w);
        headFlare.setCanvasHeight(h);
    }

    @Override
    public void rotate(float deltaAngle, float px, float py) {
        // The pivot arguments are ignored; drawFlares applies this angle about the centre plus the
        // offset.
        rotation -= deltaAngle;
    }

    @Override
    public void scaleMatrix(float sx, float sy, float px, float py) {
        matrix.postScale(1, sy, py, py);
    }

    @Override
    public void setAlphaPercent(int percent) {
        super.setAlphaPercent(percent);
        if (headFlare != null) {
            headFlare.setAlpha((int) (headFlare.getOriginalAlpha() * percent / 100.0f));
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
    }

    public void setHeadFlare(HeadFlare headFlare) {
        this.headFlare = headFlare;
    }
}
