/*
 * Draws a bitmap over a white background so that a chosen point on it lands at the middle of the
 * view. The image transform, the point and an extra offset are each set separately and combined in
 * onDraw. Only setCenter requests a redraw, so the bitmap, matrix and offset should be set before
 * it is called.
 */
package com.bramerel.editor.makeup.master.makeuppro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class IconImageView extends View {
    private final Paint paint = new Paint();
    /**
     * The point, in coordinates after imageMatrix is applied, that is moved to the view's middle.
     */
    private final PointF center = new PointF();//记录中心点
    private Bitmap image;
    private final Matrix drawMatrix = new Matrix();
    private final Matrix imageMatrix = new Matrix();
    /**
     * Half of this value is subtracted on both axes in onDraw, so the target point ends up that
     * far left of and above the exact middle.
     */
    private float pointSize = 6;

    public IconImageView(Context context) {
        super(context);
    }

    public IconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        // The matrix is rebuilt from scratch on every draw, so transforms from earlier frames
        // never build up.
        drawMatrix.reset();
        if (image != null) {//绘制区域
            // postTranslate applies after imageMatrix, so the shifts below work in already
            // transformed coordinates; in a 200x200 view with center (50,30) and pointSize 6, that
            // point maps to (50-50-3+100, 30-30-3+100) = (97,97).
            drawMatrix.set(imageMatrix);
            drawMatrix.postTranslate(-center.x, -center.y);
            drawMatrix.postTranslate(-pointSize / 2, -pointSize / 2);
            drawMatrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
            canvas.drawBitmap(image, drawMatrix, paint);
        }
    }

    public void setCenter(float x, float y) {
        center.set(x, y);
        postInvalidate();
    }

    public void setDx(float dx) {
        this.pointSize = dx;
    }

    public void setImageBitmap(Bitmap bmp) {
        this.image = bmp;
    }

    public void setImageMatrix(Matrix matrix) {
        imageMatrix.set(matrix);
    }
}
