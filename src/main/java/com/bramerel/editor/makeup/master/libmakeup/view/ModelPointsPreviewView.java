/*
 * Zoomed preview of a bundled face model image that keeps the touched landmark at the view's
 * centre and marks the trim landmarks as dots, with the touched one larger and in its own color.
 * The setters only store their values and do not redraw, so a change shows only after the view is
 * invalidated. onDraw draws nothing until both the face points and the trim points are set.
 */
package com.bramerel.editor.makeup.master.libmakeup.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bramerel.editor.makeup.master.libmakeup.data.ModelFacePoints;

import org.obvivex.lib.bitmap.asset.AssetBitmapLoader;
import org.obvivex.lib.util.ScreenInfoUtil;

public class ModelPointsPreviewView extends View {

    private Matrix matrix;

    private Bitmap modelBitmap;
    private float bitmapWidth, bitmapHeight;

    private float scale;

    private int pointRadius;
    private int touchPointRadius;

    private Paint paint;

    private ModelFacePoints facePoints;

    private int[] trimPoints;
    private int touchPointPos;

    private final float[] mappedPoint = new float[2];


    public ModelPointsPreviewView(Context context) {
        super(context);
        initPaint();
    }

    public ModelPointsPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        modelBitmap = AssetBitmapLoader.load(getResources(), "makeup/model.png");

        bitmapWidth = modelBitmap.getWidth();
        bitmapHeight = modelBitmap.getHeight();

        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);

        matrix = new Matrix();

        pointRadius = ScreenInfoUtil.dip2px(getContext(), 4);
        touchPointRadius = ScreenInfoUtil.dip2px(getContext(), 4.5f);
        // One bitmap pixel is drawn at the pixel size of one dp.
        scale = 1.f * ScreenInfoUtil.dip2px(getContext(), 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (facePoints == null || trimPoints == null) {
            return;
        }

        float[] point = facePoints.getPoint(touchPointPos);
        // Point coordinates are multiplied by the bitmap size, so they are treated as fractions of
        // the image.
        point[0] *= bitmapWidth;
        point[1] *= bitmapHeight;

        matrix.setScale(scale, scale);
        // Translating after scaling puts the touched point at the centre: with view width 400,
        // point x 150 and scale 2, the shift is 200 - 300 = -100, and 150 * 2 - 100 = 200.
        float translateX = (getWidth() >> 1) - point[0] * scale;
        float translateY = (getHeight() >> 1) - point[1] * scale;
        matrix.postTranslate(translateX, translateY);
        canvas.drawBitmap(modelBitmap, matrix, null);

        float[] pt;
        for (int pos : trimPoints) {
            pt = facePoints.getPoint(pos);
            pt[0] *= bitmapWidth;
            pt[1] *= bitmapHeight;

            // The same matrix maps each landmark, so the dots line up with the drawn image;
            // mappedPoint is reused to avoid allocating in onDraw.
            matrix.mapPoints(mappedPoint, pt);

            if (touchPointPos == pos) {
                paint.setColor(0xFFFF4569);
                canvas.drawCircle(mappedPoint[0], mappedPoint[1], touchPointRadius, paint);
            } else {
                paint.setColor(0xFFFFFFFF);
                canvas.drawCircle(mappedPoint[0], mappedPoint[1], pointRadius, paint);
            }
        }
    }

    public void setModelFacePoints(ModelFacePoints points) {
        this.facePoints = points;
    }

    public void setTouchPointPos(int pointPos) {
        this.touchPointPos = pointPos;
    }

    public void setTrimPointPos(int[] pointsPos) {
        this.trimPoints = pointsPos;
    }

}
