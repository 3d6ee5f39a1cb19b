/*
 * Paints hard-edged landmark shapes on the black canvas. Two eye outlines are enlarged by 1.35
 * about their center landmark and smoothed, then two five-vertex polygons are built from
 * landmarks, midpoints and one extrapolated point. The four shapes are filled in red, green, blue
 * and white, in that order, through BaseRenderer's polygon drawing.
 */
package com.bramerel.editor.makeup.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.bramerel.editor.makeup.face.process.BezierCurves;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;

public class ContourRenderer extends BaseRenderer {

    public ContourRenderer(FacePoints points, Bitmap source) {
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

    /**
     * Scales each point about center on x and y separately. src and dst may be the same array,
     * since each entry is read before it is written. With center (0.3, 0.4), point (0.2, 0.4) and
     * factor 1.35, the result is (0.165, 0.4).
     */
    private void scalePoints(PointF[] src, PointF[] dst, float scaleX, float scaleY, float[] center) {
        for(int i = 0; i < src.length; i++) {
            PointF x = src[i];
            PointF y = dst[i];
            y.x = ((x.x - center[0]) * scaleX + center[0]);
            y.y = ((x.y - center[1]) * scaleY + center[1]);
        }
    }

    @Override
    protected void drawShape(Canvas canvas, Paint paint, float[] p) {
        // getBitmap() passes null, so this base call draws nothing in that path.
        super.drawShape(canvas, paint, p);
        // Clears the base blur so every shape below has sharp edges.
        paint.setMaskFilter(null);
        PointF[] eyeShape = toPoints(new int[]{ 52, 53, 72, 54, 55, 56, 73, 57});
        float[] center = this.points.getPoint(74);
        // Grows the outline in place before smoothing, so the smoothed curve follows the enlarged
        // shape.
        scalePoints(eyeShape, eyeShape, 1.35f, 1.35f, center);
        float[] points = BezierCurves.smoothClosedPath(eyeShape, 2);
        paint.setColor(0xFFFF0000);
        super.drawShape(canvas, paint, points);

        eyeShape = toPoints(new int[]{ 58, 59, 75, 60, 61 , 62, 76, 63});
        center = this.points.getPoint(77);
        scalePoints(eyeShape, eyeShape, 1.35f, 1.35f, center);
        points = BezierCurves.smoothClosedPath(eyeShape, 2);
        paint.setColor(0xFF00FF00);
        super.drawShape(canvas, paint, points);

        // The vertices in order are landmark 78, the midpoint of 73 and 82, the midpoint of 7 and
        // 52, landmark 52 pushed 1.4 times as far from 104, and then 73. With 104 at (0.40, 0.40)
        // and 52 at (0.45, 0.38), the fourth vertex is (0.47, 0.372).
        float[] eyebrowShape = new float[] {
                this.points.getPoint(78)[0],
                this.points.getPoint(78)[1],

                (this.points.getPoint(73)[0] + this.points.getPoint(82)[0]) / 2,
                (this.points.getPoint(73)[1] + this.points.getPoint(82)[1]) / 2,

                (this.points.getPoint(7)[0] + this.points.getPoint(52)[0]) / 2,
                (this.points.getPoint(7)[1] + this.points.getPoint(52)[1]) / 2,


                (this.points.getPoint(52)[0] - this.points.getPoint(104)[0]) * 1.4f + this.points.getPoint(104)[0],
                (this.points.getPoint(52)[1] - this.points.getPoint(104)[1]) * 1.4f + this.points.getPoint(104)[1],

                this.points.getPoint(73)[0],
                this.points.getPoint(73)[1]
        };

        // Same construction from landmarks 79, the midpoints of 76 and 83 and of 25 and 61, then
        // 61 pushed away from 105, and finally 76.
        float[] eyebrowShape2 = new float[] {
                this.points.getPoint(79)[0],
                this.points.getPoint(79)[1],

                (this.points.getPoint(76)[0] + this.points.getPoint(83)[0]) / 2,
                (this.points.getPoint(76)[1] + this.points.getPoint(83)[1]) / 2,

                (this.points.getPoint(25)[0] + this.points.getPoint(61)[0]) / 2,
                (this.points.getPoint(25)[1] + this.points.getPoint(61)[1]) / 2,


                (this.points.getPoint(61)[0] - this.points.getPoint(105)[0]) * 1.4f + this.points.getPoint(105)[0],
                (this.points.getPoint(61)[1] - this.points.getPoint(105)[1]) * 1.4f + this.points.getPoint(105)[1],

                this.points.getPoint(76)[0],
                this.points.getPoint(76)[1]
        };
        paint.setColor(0xFF0000FF);
        // These arrays are not smoothed, so they are filled as straight-edged polygons.
        super.drawShape(canvas, paint, eyebrowShape);

        paint.setColor(0xFFFFFFFF);
        super.drawShape(canvas, paint, eyebrowShape2);
    }
}
