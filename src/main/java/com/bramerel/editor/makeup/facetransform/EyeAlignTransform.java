/*
 * Positions a sticker over a face. createBaseMatrix moves the fixed template point refLeft onto
 * face landmark 8, scales by the landmark 8–24 distance over the template anchor distance, and
 * rotates by the roll angle from landmarks 0 and 32, pivoting on landmark 8 each time.
 * getExtraMatrix adds a fixed half-height squash, and getCenterPoint picks a point halfway across
 * and a quarter of the way down the controller's bitmap; StickerBase decides how the three are
 * combined.
 */
package com.bramerel.editor.makeup.facetransform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bramerel.editor.makeup.layers.StickerBase;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;

public class EyeAlignTransform extends StickerBase {
    /**
     * Template anchor pair: only their separation (about 308 units, from a dx of 308 and a dy of
     * 6) and refLeft's position are used.
     */
    private final float refLeft[] = {74f, -121f};
    private final float refRight[] = {382f, -127f};

    public EyeAlignTransform(Context context, FacePoints facePoints) {
        super(context, facePoints);
    }

    /**
     * Turns a normalized landmark into pixels of the BmpData bitmap; for example, (0.5, 0.25) on
     * an 800×600 bitmap gives (400, 150). Only the first two entries are filled, and any others
     * stay 0.
     */
    private float[] bmpPoints(float[] points) {
        float[] cPoints = new float[points.length];
        cPoints[0] = BmpData.sBmpWidth * points[0];
        cPoints[1] = BmpData.sBmpHeight * points[1];
        return cPoints;
    }

    private float getRollAngle() {
        float left[] = bmpPoints(facePoints.getPoint(0));
        float right[] = bmpPoints(facePoints.getPoint(32));

        // The base takes the right point's x and the left point's y, so base–left is horizontal
        // and base–right is vertical. This gives a right-angle corner for GeometryUtil.angleBetween.
        float base[] = new float[2];
        base[0] = right[0];
        base[1] = left[1];
        return GeometryUtil.angleBetween(base, right, left);
    }

    @Override
    protected Matrix getExtraMatrix() {
        Matrix matrix = new Matrix();
        float lt[] = new float[2];
        // lt is zero-filled, so the half-height scale pivots on the origin.
        matrix.postScale(1.0f, 0.5f, lt[0], lt[1]);
        return matrix;
    }


    @Override
    public Matrix createBaseMatrix() {
        Matrix m = new Matrix();
        float left[] = bmpPoints(facePoints.getPoint(8));
        float right[] = bmpPoints(facePoints.getPoint(24));

        //缩放
        float templateSpan = GeometryUtil.distance(refLeft, refRight);
        float faceSpan = GeometryUtil.distance(left, right);

        //基准点偏移
        float dx = left[0] - refLeft[0];
        float dy = left[1] - refLeft[1];

        //缩放
        float scale = faceSpan / templateSpan;

        //旋转
        float angle = getRollAngle();

        // Post-order matters here. After the translate, refLeft sits on the face point, so the
        // scale and rotate that pivot there keep it fixed; for example, a face span of 154 gives a
        // scale of about 0.5.
        m.postTranslate(dx, dy);
        m.postScale(scale, scale, left[0], left[1]);
        m.postRotate(angle, left[0], left[1]);
        return m;
    }

    @Override
    protected float[] getCenterPoint() {
        float[] center = new float[2];
        Bitmap b = getController().getBitmap();
        center[0] = b.getWidth() * 0.5f;
        center[1] = b.getHeight() * 0.25f;
        return center;
    }
}
