/*
 * Outlines the lips in red from smoothed upper and lower landmark chains. When the mouth is open,
 * it also draws the inner mouth contour in black. The points passed to drawShape are ignored.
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
 * 嘴唇勾边，需要去除张嘴时的上下嘴唇交界
 */
public class LipContourPainter extends BaseRenderer {
    public LipContourPainter(FacePoints facePoints, Bitmap bitmap) {
        super(facePoints, bitmap);
    }

    @Override
    protected void drawShape(Canvas canvas, Paint paint, float[] points) {
        int[] topLip = {84, 85, 86, 87, 88, 89, 90};
        int[] bottomLip = {91, 92, 93, 94, 95};

        // The upper chain uses seven landmarks and the lower uses five; each is smoothed by
        // BezierCurves.smoothPath with 2 as its second argument.
        float[] top = BezierCurves.smoothPath(toPoints(topLip), 2);
        float[] bottom = BezierCurves.smoothPath(toPoints(bottomLip), 2);

        // Both curves go to the base drawShape as one array with the upper curve first; for
        // example, 10 upper and 6 lower floats give 16, with the lower starting at index 10.
        float[] merge = new float[top.length + bottom.length];
        System.arraycopy(top, 0, merge, 0, top.length);
        System.arraycopy(bottom, 0, merge, top.length, bottom.length);

        paint.setColor(Color.RED);
        super.drawShape(canvas, paint, merge);
        if (this.points.isOpenMouth()) {
            int[] interior = {96, 98, 100, 102};
            float[] inside = BezierCurves.smoothClosedPath(toPoints(interior), 5);
            paint.setColor(Color.BLACK);
            super.drawShape(canvas, paint, inside);
        }
    }

    /**
     * Copies the x and y of each listed landmark into a new PointF, keeping list order.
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
