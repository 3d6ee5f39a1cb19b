/*
 * Paints two red filled shapes onto the black canvas, each built from eight landmark indexes
 * smoothed by BezierCurves.smoothClosedPath. The point list passed to drawShape is ignored.
 */
package com.bramerel.editor.makeup.drawing;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.bramerel.editor.makeup.face.process.BezierCurves;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;

public class LipRenderer extends BaseRenderer {

    public LipRenderer(FacePoints points, Bitmap source) {
        super(points, source);
    }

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
        // An INNER blur softens only the inside of each shape's edge and leaves the black outside
        // crisp. It replaces the base radius 2.5 filter.
        BlurMaskFilter filter = new BlurMaskFilter(5, BlurMaskFilter.Blur.INNER);
        paint.setMaskFilter(filter);
        float[] points = BezierCurves.smoothClosedPath(toPoints(new int[]{ 52, 53, 72, 54, 55, 56, 73, 57}), 2);
        paint.setColor(0xFFFF0000);
        super.drawShape(canvas, paint, points);

        points = BezierCurves.smoothClosedPath(toPoints(new int[]{ 58, 59, 75, 60, 61 , 62, 76, 63}), 2);
        paint.setColor(0xFFFF0000);
        super.drawShape(canvas, paint, points);
    }
}
