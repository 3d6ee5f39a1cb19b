/*
 * Draws the inner mouth contour in red. Landmarks 96, 98, 100 and 102 are smoothed into a closed
 * path by BezierCurves.smoothClosedPath and drawn by the base drawShape; the points argument is
 * ignored.
 */
package com.bramerel.editor.makeup.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.bramerel.editor.makeup.face.process.BezierCurves;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;

/**
 * 嘴内部填充
 */
public class MouthInteriorPainter extends BaseRenderer {
    public MouthInteriorPainter(FacePoints facePoints, Bitmap bitmap) {
        super(facePoints, bitmap);
    }

    @Override
    protected void drawShape(Canvas canvas, Paint paint, float[] points) {
        // No mask filter is used, so the shape is drawn without blur.
        paint.setMaskFilter(null);
        paint.setColor(Color.RED);
        int[] ids = {96, 98, 100, 102};
        float[] mouth = BezierCurves.smoothClosedPath(toPoints(ids), 5);
        super.drawShape(canvas, paint, mouth);
    }

    /**
     * Builds PointF copies of each landmark's x and y in the given order.
     */
    private PointF[] toPoints(int[] ids) {
        int n = ids.length;
        PointF[] points = new PointF[n];
        for (int i = 0; i < n; i++) {
            float[] seed = this.points.getPoint(ids[i]);
            PointF p = new PointF();
            p.x = seed[0];
            p.y = seed[1];
            points[i] = p;
        }
        return points;
    }
}
