/*
 * Paints a color-coded face mask on the black canvas with no blur. A white region comes first,
 * then green, black, black, black and blue layers on top, each a straight-edged filled polygon of
 * landmark points. drawShape ignores its argument and runs drawAll, whose fixed order decides
 * which color wins where shapes overlap. Point lists are either copied directly with toFloatArray
 * or pushed outward from a reference landmark.
 */
package com.bramerel.editor.makeup.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;

public class FaceMaskRenderer extends BaseRenderer {

    public FaceMaskRenderer(FacePoints points, Bitmap source) {
        super(points, source);
    }

    private void drawAll(Canvas canvas, Paint paint) {
        // The white region is drawn first as the base, and every later shape covers it where they
        // overlap.
        drawWhiteRegion(canvas, paint);
        drawBrows(canvas, paint);
        drawLeftEye(canvas, paint);
        drawRightEye(canvas, paint);
        drawMouth(canvas, paint);
        drawNoseLine(canvas, paint);
    }

    private void drawWhiteRegion(Canvas canvas, Paint paint) {
        float[] points;

        paint.setColor(0xFFFFFFFF);
        points = toFloatArray(new int[]{ 0, 4, 8, 12, 16, 20, 24, 28, 32, 117, 115, 113, 111, 109, 107});
        super.drawShape(canvas, paint, points);
    }

    private void drawBrows(Canvas canvas, Paint paint) {
        // Fourteen vertices. Only the first entry and entries 7 onward are read from this array;
        // vertices 1 to 6 are computed below from landmarks 33, 34, 35, 40, 41 and 42.
        int[] shape = new int[] {0, 33, 34, 35, 40, 41, 42, 32,
                117, 115, 113, 111, 109, 107};
        float[] points = new float[shape.length * 2];

        points[0] = this.points.getPoint(shape[0])[0];
        points[1] = this.points.getPoint(shape[0])[1];

        // Each of these vertices is pushed 1.2 times as far from landmark 46. With 46 at (0.5,
        // 0.5) and 33 at (0.3, 0.3), the vertex is (0.26, 0.26).
        points[2] = (this.points.getPoint(33)[0] - this.points.getPoint(46)[0]) * 1.2f + this.points.getPoint(46)[0];
        points[3] = (this.points.getPoint(33)[1] - this.points.getPoint(46)[1]) * 1.2f + this.points.getPoint(46)[1];

        points[4] = (this.points.getPoint(34)[0] - this.points.getPoint(46)[0]) * 1.2f + this.points.getPoint(46)[0];
        points[5] = (this.points.getPoint(34)[1] - this.points.getPoint(46)[1]) * 1.2f + this.points.getPoint(46)[1];

        points[6] = (this.points.getPoint(35)[0] - this.points.getPoint(46)[0]) * 1.2f + this.points.getPoint(46)[0];
        points[7] = (this.points.getPoint(35)[1] - this.points.getPoint(46)[1]) * 1.2f + this.points.getPoint(46)[1];

        points[8] = (this.points.getPoint(40)[0] - this.points.getPoint(46)[0]) * 1.2f + this.points.getPoint(46)[0];
        points[9] = (this.points.getPoint(40)[1] - this.points.getPoint(46)[1]) * 1.2f + this.points.getPoint(46)[1];

        points[10] = (this.points.getPoint(41)[0] - this.points.getPoint(46)[0]) * 1.2f + this.points.getPoint(46)[0];
        points[11] = (this.points.getPoint(41)[1] - this.points.getPoint(46)[1]) * 1.2f + this.points.getPoint(46)[1];

        points[12] = (this.points.getPoint(42)[0] - this.points.getPoint(46)[0]) * 1.2f + this.points.getPoint(46)[0];
        points[13] = (this.points.getPoint(42)[1] - this.points.getPoint(46)[1]) * 1.2f + this.points.getPoint(46)[1];

        // Fills vertices 7 to 13 unchanged from landmarks 32, 117, 115, 113, 111, 109 and 107.
        for(int i = 7; i < shape.length; i++) {
            float[] point = this.points.getPoint(shape[i]);
            points[i * 2] = point[0];
            points[i * 2 + 1] = point[1];
        }
        paint.setColor(0xFF00FF00);
        super.drawShape(canvas, paint, points);
    }

    private void drawLeftEye(Canvas canvas, Paint paint) {
        // Four landmarks form a quadrilateral, enlarged by 1.35 about landmark 74 and not
        // smoothed.
        int[] shape = new int[] { 52, 72, 55, 73};
        float[] center = this.points.getPoint(74);
        float[] points = new float[shape.length * 2];
        for(int i = 0; i < shape.length; i++) {
            float[] point = this.points.getPoint(shape[i]);
            points[i * 2] = (point[0] - center[0]) * 1.35f + center[0];
            points[i * 2 + 1] = (point[1] - center[1]) * 1.35f + center[1];
        }
        paint.setColor(0xFF000000);
        super.drawShape(canvas, paint, points);
    }

    private void drawMouth(Canvas canvas, Paint paint) {
        paint.setColor(0xFF000000);
        float[] points = toFloatArray(new int[] { 84, 86, 87, 88, 90, 92, 93, 94});
        super.drawShape(canvas, paint, points);
    }

    private void drawNoseLine(Canvas canvas, Paint paint) {
        paint.setColor(0xFF0000FF);
        // The paint style is FILL, so these six points are drawn as a filled polygon, not as a
        // line.
        float[] points = toFloatArray(new int[] { 46, 82, 86, 87, 88, 83});
        super.drawShape(canvas, paint, points);
    }

    private void drawRightEye(Canvas canvas, Paint paint) {
        int[] shape = new int[] { 58, 75, 61, 76};
        float[] center = this.points.getPoint(77);
        float[] points = new float[shape.length * 2];
        for(int i = 0; i < shape.length; i++) {
            float[] point = this.points.getPoint(shape[i]);
            points[i * 2] = (point[0] - center[0]) * 1.35f + center[0];
            points[i * 2 + 1] = (point[1] - center[1]) * 1.35f + center[1];
        }
        paint.setColor(0xFF000000);
        super.drawShape(canvas, paint, points);
    }

    private float[] toFloatArray(int[] indexes) {
        // Flattens landmarks into x, y pairs in index order, the layout that drawPolygon reads.
        float[] result = new float[indexes.length * 2];

        for(int i = 0; i < indexes.length; i++) {
            float[] point = points.getPoint(indexes[i]);
            result[i * 2] = point[0];
            result[i * 2 + 1] = point[1];
        }

        return result;
    }

    @Override
    protected void drawShape(Canvas canvas, Paint paint, float[] p) {
        // Clears the base blur so the mask colors keep hard edges between layers.
        paint.setMaskFilter(null);
        drawAll(canvas, paint);
    }
}
