/*
 * One bitmap piece of a flare, placed by a rectangle given in an 800-unit reference space that is
 * stretched to the canvas size. draw sizes the bitmap once, on its first call. drawItem then
 * positions the bitmap at the outer transform's mapping of its rectangle and rotates it about the
 * middle of that area. Alpha is kept both as set and as loaded, so percentages always apply to the
 * loaded value.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.uiview.flare;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

public class FlareItem {

    protected Bitmap bitmap;
    protected float rotation;
    protected RectF rect;
    protected Matrix matrix = new Matrix();

    protected Paint paint;
    protected int alpha = 255;
    protected int originalAlpha = 255;
    protected int canvasWidth;
    protected int canvasHeight;

    protected boolean sized;

    public FlareItem(RectF rect, float rotation, int alpha) {
        paint = new Paint();
        paint.setAntiAlias(true);
        setup(rect, rotation, alpha);
    }

    private void setup(RectF rect, float rotation, int alpha) {
        this.rect = rect;
        this.alpha = alpha;
        originalAlpha = alpha;
        this.rotation = rotation;
    }

    protected void updateScale(int cw, int ch) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // The scale works out to rect size over bitmap size times cw/800, because the rect width
        // cancels out. For example, rect width 200, bitmap width 100 and cw 1600 give an x scale
        // of 2×2=4, so the bitmap is drawn 400 px wide. The height factor uses cw as well.
        float dw = rect.width() / bitmap.getWidth();
        float dh = rect.height() / bitmap.getHeight();
        float scale = cw * rect.width() / 800.0f;
        float scaleRate = rect.width();
        scale /= scaleRate;
        matrix.setScale(dw * scale, dh * scale);
    }

    protected void drawItem(Canvas canvas, Matrix m) {
        if (m == null) {
            return;
        }
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // Alpha is multiplied by the matrix's scale and clamped: alpha 200 under a 2× matrix maps
        // to 400 and is drawn as 255.
        int t = (int) m.mapRadius(alpha);
        if (t > 255) {
            t = 255;
        }
        paint.setAlpha(t);
        Matrix m1 = new Matrix(matrix);
        float left = rect.left * canvasWidth / 800.0f;
        float top = rect.top * canvasHeight / 800.0f;
        float right = left + rect.width() * canvasWidth / 800.0f;
        float bottom = top + rect.height() * canvasHeight / 800.0f;
        float[] values = new float[8];
        values[0] = left;
        values[1] = top;
        values[2] = right;
        values[3] = top;
        values[4] = right;
        values[5] = bottom;
        values[6] = left;
        values[7] = bottom;
        // Only the mapped top-left corner and the middle of the mapped extent are used, so the
        // outer matrix's scale does not resize the bitmap itself.
        m.mapPoints(values);
        m1.postTranslate(values[0], values[1]);
        m1.postRotate(rotation, values[0] + (values[2] - values[0]) / 2,
                values[1] + (values[5] - values[1]) / 2);
        canvas.drawBitmap(bitmap, m1, paint);
    }

    public void draw(Canvas canvas, Matrix m) {
        // sized is never reset, so the scale taken from the first canvas stays for all later
        // draws.
        if (!sized) {
            updateScale(canvas.getWidth(), canvas.getHeight());
            sized = true;
        }
        drawItem(canvas, m);
    }

    public int getOriginalAlpha() {
        return originalAlpha;
    }

    public void recycle() {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        bitmap.recycle();
        bitmap = null;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setCanvasHeight(int canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    public void setCanvasWidth(int canvasWidth) {
        this.canvasWidth = canvasWidth;
    }
}
