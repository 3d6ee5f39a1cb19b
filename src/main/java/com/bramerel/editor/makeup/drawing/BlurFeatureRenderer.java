/*
 * Paints a landmark mask on the black canvas from BaseRenderer: one red filled region and three
 * black ones. Each is built from a fixed list of landmark indexes, smoothed by
 * BezierCurves.smoothClosedPath and filled through the base polygon drawing. drawShape ignores its
 * point argument and draws the whole set each time getBitmap runs.
 */
package com.bramerel.editor.makeup.drawing;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.bramerel.editor.makeup.face.process.BezierCurves;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;

public class BlurFeatureRenderer extends BaseRenderer {

    public BlurFeatureRenderer(FacePoints points, Bitmap source) {
        super(points, source);
    }

    private void drawAll(Canvas canvas, Paint paint) {
        // Replaces the base radius 2.5 blur with a radius 4 normal blur that all four shapes
        // share.
        paint.setMaskFilter(null);
        BlurMaskFilter filter = new BlurMaskFilter(4, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(filter);

        // Order matters: the red region goes first, so the black shapes drawn after it cover any
        // overlap.
        drawUpperLip(canvas, paint);
        drawLeftEye(canvas, paint);
        drawRightEye(canvas, paint);
        drawMouth(canvas, paint);
    }

    private void drawUpperLip(Canvas canvas, Paint paint) {
        float[] points = BezierCurves.smoothClosedPath(toPoints(new int[]{  0, 4, 8, 10, 12, 14, 16, 18, 20, 22, 24, 28, 32 , 117, 115, 113, 111, 109, 107}), 2);
        paint.setColor(0xFFFF0000);
        super.drawShape(canvas, paint, points);
    }

    private void drawLeftEye(Canvas canvas, Paint paint) {
        float[] points = BezierCurves.smoothClosedPath(toPoints(new int[]{ 52, 53, 72, 54, 55, 56, 73, 57}), 2);
        paint.setColor(0xFF000000);
        super.drawShape(canvas, paint, points);
    }

    private void drawMouth(Canvas canvas, Paint paint) {
        float[] points = BezierCurves.smoothClosedPath(toPoints(new int[]{  84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95 }), 2);
        paint.setColor(0xFF000000);
        super.drawShape(canvas, paint, points);
    }

    private void drawRightEye(Canvas canvas, Paint paint) {
        float[] points = BezierCurves.smoothClosedPath(toPoints(new int[]{ 58, 59, 75, 60, 61, 62, 76, 63}), 2);
        paint.setColor(0xFF000000);
        super.drawShape(canvas, paint, points);
    }

    /**
     * Copies each indexed landmark into a new PointF, and the list order becomes the polygon's
     * vertex order.
     */
    private PointF[] toPoints(int[] indexes) {
        int len = indexes.length;
        PointF[] result = new PointF[len];

        for(int i = 0; i < len; i++) {
            float[] point = points.getPoint(indexes[i]);
            PointF pointF = new PointF();
            pointF.x = point[0];
            pointF.y = point[1];
            result[i] = pointF;
        }

        return result;
    }

    @Override
    protected void drawShape(Canvas canvas, Paint paint, float[] p) {
        drawAll(canvas, paint);
    }
}
