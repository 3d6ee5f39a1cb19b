/*
 * Aligns a sticker to the jaw. createBaseMatrix translates template point srcLeft onto landmark 2,
 * scales by the landmark 2–30 distance over the 286-unit template width, and rotates by the roll
 * angle of landmarks 0 and 32, all pivoting on landmark 2. getExtraMatrix separately stretches the
 * controller's bitmap so its top-left corner lands on dstLeft and its size fills the
 * dstLeft–dstRight box, and getCenterPoint returns that box's middle.
 */
package com.bramerel.editor.makeup.facetransform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bramerel.editor.makeup.layers.StickerBase;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;

public class JawAlignTransform extends StickerBase {
    /**
     * srcLeft and srcRight are 286 apart horizontally and set the scale denominator; dstLeft and
     * dstRight span a 286×382 box.
     */
    private final float srcLeft[] = {352f, 405f};
    private final float srcRight[] = {638f, 405f};
    private final float dstLeft[] = {352f, 214f};
    private final float dstRight[] = {638f, 596f};

    public JawAlignTransform(Context context, FacePoints facePoints) {
        super(context, facePoints);
    }

    private float[] bmpPoints(float[] points) {
        float[] cPoints = new float[points.length];
        cPoints[0] = BmpData.sBmpWidth * points[0];
        cPoints[1] = BmpData.sBmpHeight * points[1];
        return cPoints;
    }

    /**
     * 获取roll旋转角度
     */
    private float getRollAngle() {
        float left[] = bmpPoints(facePoints.getPoint(0));
        float right[] = bmpPoints(facePoints.getPoint(32));

        // p takes right's x and left's y, forming a right-angle corner for GeometryUtil.angleBetween.
        float p[] = new float[2];
        p[0] = right[0];
        p[1] = left[1];
        return GeometryUtil.angleBetween(p, right, left);
    }

    /**
     * Finds the pivot o for which scaling about o maps src to dst: o + s(src − o) = dst gives o =
     * (dst − s·src)/(1 − s). An axis with a scale of exactly 1 has no such pivot and keeps 0
     * there; getExtraMatrix covers that case with a translate.
     */
    private float[] solveOrigin(float src[], float dst[], float sx, float sy) {
        float origin[] = new float[2];
        if (sx != 1.0f) {
            origin[0] = (dst[0] - src[0] * sx) / (1.0f - sx);
        }

        if (sy != 1.0f) {
            origin[1] = (dst[1] - src[1] * sy) / (1.0f - sy);
        }
        return origin;
    }

    @Override
    protected float[] getCenterPoint() {
        float center[] = new float[2];
        // (352 + 638)/2 = 495 and (214 + 596)/2 = 405.
        center[0] = (dstLeft[0] + dstRight[0]) * 0.5f;
        center[1] = (dstLeft[1] + dstRight[1]) * 0.5f;
        return center;
    }

    @Override
    protected Matrix getExtraMatrix() {
        Bitmap b = getController().getBitmap();
        Matrix matrix = new Matrix();

        float src[] = new float[2];

        float scaleX = (dstRight[0] - dstLeft[0]) / (float) b.getWidth();
        float scaleY = (dstRight[1] - dstLeft[1]) / (float) b.getHeight();

        // src is the bitmap origin (0, 0), so the pivot is dstLeft/(1 − scale). For example, a
        // 572-wide bitmap gives scaleX 0.5 and pivot x 704, and scaling x = 0 about 704 yields
        // 352.
        float[] bsrc = solveOrigin(src, dstLeft, scaleX, scaleY);

        matrix.postScale(scaleX, scaleY, bsrc[0], bsrc[1]);
        // This only moves an axis whose scale is exactly 1, where the pivot was left at 0 and the
        // scale changes nothing.
        matrix.postTranslate(scaleX == 1.0f ? dstLeft[0] - src[0] : 0f,
                scaleY == 1.0f ? dstLeft[1] - src[1] : 0f);
        return matrix;
    }

    @Override
    protected Matrix createBaseMatrix() {
        Matrix m = new Matrix();
        float landPoint[] = bmpPoints(facePoints.getPoint(2));

        float left[] = bmpPoints(facePoints.getPoint(30));

        //缩放
        float faceSpan = GeometryUtil.distance(landPoint, left);
        float templateSpan = GeometryUtil.distance(srcLeft, srcRight);

        //基准点偏移
        float dx = landPoint[0] - srcLeft[0];
        float dy = landPoint[1] - srcLeft[1];

        //缩放
        float scale = faceSpan / templateSpan;

        //旋转
        float angle = getRollAngle();

        m.postTranslate(dx, dy);
        m.postScale(scale, scale, landPoint[0], landPoint[1]);
        m.postRotate(angle, landPoint[0], landPoint[1]);
        return m;
    }

}
