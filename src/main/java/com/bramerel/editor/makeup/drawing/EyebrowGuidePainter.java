/*
 * Draws red eyebrow guide shapes, one per side, each built from five points derived from face
 * landmarks. The coordinates passed to drawShape are ignored; the shapes are built here and handed
 * to the base drawShape.
 */
package com.bramerel.editor.makeup.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;

/**
 * 眉形辅助线
 */
public class EyebrowGuidePainter extends BaseRenderer {

    public EyebrowGuidePainter(FacePoints facePoints, Bitmap bitmap) {
        super(facePoints, bitmap);
    }

    @Override
    protected void drawShape(Canvas canvas, Paint paint, float[] coordinates) {
        // Clears any mask filter left on the paint, so these lines are drawn without blur.
        paint.setMaskFilter(null);
        float[] start = this.points.getPoint(104);
        float[] end = this.points.getPoint(52);
        // The corner extends landmark 104 toward 52 by 1.4 times their gap, landing 40% past 52;
        // start (100, 200) and end (150, 180) give (170, 172).
        float cornerX = start[0] + 1.4F * (end[0] - start[0]);
        float cornerY = start[1] + 1.4F * (end[1] - start[1]);
        float ctrlX = this.points.getPoint(73)[0];
        float ctrlY = this.points.getPoint(73)[1];
        float ctrlX1 = this.points.getPoint(78)[0];
        float ctrlY1 = this.points.getPoint(78)[1];
        float ctrlX2 = this.points.getPoint(80)[0];
        float ctrlY2 = this.points.getPoint(80)[1];
        float noseX = this.points.getPoint(4)[0];
        float noseY = this.points.getPoint(4)[1];
        // Five points in order: the corner, landmarks 73, 78 and 80, then landmark 4; the right
        // side repeats this with 105, 61, 76, 79, 81 and 28.
        float[] leftpoints = {cornerX, cornerY, ctrlX, ctrlY, ctrlX1, ctrlY1, ctrlX2, ctrlY2, noseX, noseY};

        float[] start2 = this.points.getPoint(105);
        float[] end2 = this.points.getPoint(61);
        float cornerX2 = start2[0] + 1.4F * (end2[0] - start2[0]);
        float cornerY2 = start2[1] + 1.4F * (end2[1] - start2[1]);
        float ctrlX2_1 = this.points.getPoint(76)[0];
        float ctrlY2_1 = this.points.getPoint(76)[1];
        float ctrlX2_2 = this.points.getPoint(79)[0];
        float ctrlY2_2 = this.points.getPoint(79)[1];
        float ctrlX2_3 = this.points.getPoint(81)[0];
        float ctrlY2_3 = this.points.getPoint(81)[1];
        float noseX2 = this.points.getPoint(28)[0];
        float noseY2 = this.points.getPoint(28)[1];
        float[] rightpoints = {cornerX2, cornerY2, ctrlX2_1, ctrlY2_1, ctrlX2_2, ctrlY2_2, ctrlX2_3, ctrlY2_3, noseX2, noseY2};

        paint.setColor(Color.RED);
        super.drawShape(canvas, paint, leftpoints);
        paint.setColor(Color.RED);
        super.drawShape(canvas, paint, rightpoints);
    }
}
