/*
 * A flare item drawn centred on a point rather than at its rectangle, used as the head of a
 * LineFlare at the touch position.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.uiview.flare;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

public class HeadFlare extends FlareItem {

    private PointF center;

    public HeadFlare(RectF rect, float rotation, int alpha) {
        super(rect, rotation, alpha);
    }

    @Override
    protected void drawItem(Canvas canvas, Matrix m) {
        if(m == null){
            return;
        }
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        paint.setAlpha(alpha);
        Matrix m1 = new Matrix(matrix);
        // Mapping the bitmap's width and height through the scale-only matrix gives its drawn
        // size, halved to centre it. setCenter must be called before drawing.
        float[] mValues = {bitmap.getWidth(), bitmap.getHeight()};
        m1.mapPoints(mValues);
        m1.postTranslate(center.x - mValues[0] / 2, center.y - mValues[1] / 2);
        m1.postRotate(rotation, center.x, center.y);
        canvas.drawBitmap(bitmap, m1, paint);
    }

    public void setCenter(PointF center) {
        this.center = center;
    }
}
