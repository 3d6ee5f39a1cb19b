/*
 * Draws blush guide shapes for both cheeks from face landmarks. Whenever the base renderer asks
 * for a shape, this class sets a blur mask and builds two seven-point outlines from landmark
 * positions with small vector helpers. It then passes each outline to the base drawShape in red.
 */
package com.bramerel.editor.makeup.drawing;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;

/**
 * 腮红辅助线
 */
public class BlushGuidePainter extends BaseRenderer {

    public BlushGuidePainter(FacePoints facePoints, Bitmap bitmap) {
        super(facePoints, bitmap);
    }

    private float[] addPoints(float[] a, float[] b) {
        float x = a[0] + b[0];
        float y = a[1] + b[1];
        return new float[]{x, y};
    }

    private float[] midpoint(float[] a, float[] b) {
        float x = (a[0] + b[0]) * 0.5f;
        float y = (a[1] + b[1]) * 0.5f;
        return new float[]{x, y};
    }

    /**
     * Installs a 12 px normal blur mask before drawing, so both cheek shapes come out soft.
     */
    private void drawBlur(Canvas canvas, Paint paint) {
        paint.setMaskFilter(null);
        paint.setMaskFilter(new BlurMaskFilter(12, BlurMaskFilter.Blur.NORMAL));
        drawCheek(canvas, paint);
    }

    private void drawCheek(Canvas canvas, Paint paint) {
        // Landmark 46 is the anchor. leftTop and control lie 1/6 and 1/2 of the 83-to-82 vector
        // from it, rightTop and control2 lie the same distances the other way, and each mid point
        // falls at 1/3. For example, anchor (100, 100), 82 at (100, 40) and 83 at (100, 160) give
        // leftTop (100, 80), leftMid (100, 60) and control (100, 40).
        float[] anchor = this.points.getPoint(46);
        float[] topEar = this.points.getPoint(82);
        float[] bottomEar = this.points.getPoint(83);
        float[] leftTop = addPoints(anchor, scale(subtract(bottomEar, topEar), 0.16666667f));
        float[] rightTop = addPoints(anchor, scale(subtract(topEar, bottomEar), 0.16666667f));
        float[] control = addPoints(anchor, scale(subtract(bottomEar, topEar), 0.5f));
        float[] control2 = addPoints(anchor, scale(subtract(topEar, bottomEar), 0.5f));
        float[] leftMid = midpoint(leftTop, control);
        float[] rightMid = midpoint(rightTop, control2);
        float[] leftBrow = this.points.getPoint(72);
        float[] leftBrowTail = this.points.getPoint(75);
        float[] rightBrow = this.points.getPoint(67);
        float[] rightBrowHead = this.points.getPoint(68);
        float[] nose = this.points.getPoint(43);
        float[] eyebrowY = midpoint(leftBrow, rightBrow);
        // eye is landmark 43 minus the anchor, because subtract(a, b) returns b - a; the curve
        // points are pushed along it by 0.2 to 1.1 of that offset.
        float[] eye = subtract(anchor, nose);
        float[] cp1 = addPoints(leftTop, scale(eye, 1.1f));
        float[] cp2 = addPoints(leftMid, scale(eye, 0.2f));
        float[] cp3 = addPoints(leftMid, scale(eye, 0.4f));
        float[] cp4 = addPoints(leftMid, scale(eye, 1.0f));
        // Each side has seven points (14 floats): a point between two brow landmarks, then
        // alternating offset and outline points.
        float[] left = {eyebrowY[0], eyebrowY[1], cp1[0], cp1[1], leftTop[0], leftTop[1], cp2[0], cp2[1], control[0],
                control[1], cp3[0], cp3[1], cp4[0], cp4[1]};
        float[] eyebrowX = midpoint(leftBrowTail, rightBrowHead);
        float[] right = {eyebrowX[0], eyebrowX[1], addPoints(rightTop, scale(eye, 1.1f))[0],
                addPoints(rightTop, scale(eye, 1.1f))[1], rightTop[0], rightTop[1],
                addPoints(rightMid, scale(eye, 0.2f))[0], addPoints(rightMid, scale(eye, 0.2f))[1], control2[0],
                control2[1], addPoints(rightMid, scale(eye, 0.4f))[0], addPoints(rightMid, scale(eye, 0.4f))[1],
                addPoints(rightMid, scale(eye, 1.0f))[0], addPoints(rightMid, scale(eye, 1.0f))[1]};
        paint.setColor(Color.RED);
        super.drawShape(canvas, paint, left);
        super.drawShape(canvas, paint, right);
    }

    /**
     * Returns b minus a, not a minus b.
     */
    private float[] subtract(float[] a, float[] b) {
        float x = b[0] - a[0];
        float y = b[1] - a[1];
        return new float[]{x, y};
    }

    private float[] scale(float[] vec, float d) {
        float x = vec[0] * d;
        float y = vec[1] * d;
        return new float[]{x, y};
    }

    /**
     * Ignores coordinates and always draws both cheek shapes; drawCheek calls super.drawShape, so
     * it does not re-enter this override.
     */
    @Override
    protected void drawShape(Canvas canvas, Paint paint, float[] coordinates) {
        drawBlur(canvas, paint);
    }
}
