/*
 * Places a sticker near face landmark 28. createBaseMatrix shifts the controller's bitmap so its
 * top-centre reaches a target offset from landmark 28 by 5% of the landmark 0→32 vector. It then
 * scales the bitmap about landmark 28 so its width becomes 15% of the landmark 0–32 distance.
 * getExtraMatrix doubles the size about the bitmap's centre.
 */
package com.bramerel.editor.makeup.facetransform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bramerel.editor.makeup.layers.StickerBase;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;

public class NoseAlignTransform extends StickerBase {

    public NoseAlignTransform(Context context, FacePoints facePoints) {
        super(context, facePoints);
    }

    private float[] bmpPoints(float[] points) {
        float[] cPoints = new float[points.length];
        cPoints[0] = BmpData.sBmpWidth * points[0];
        cPoints[1] = BmpData.sBmpHeight * points[1];
        return cPoints;
    }

    private float getSpan() {
        float[] left = bmpPoints(facePoints.getPoint(0));
        float[] right = bmpPoints(facePoints.getPoint(32));
        float span = GeometryUtil.distance(left, right);
        return span;
    }

    @Override
    protected Matrix getExtraMatrix() {
        Matrix matrix = new Matrix();

        Bitmap b = getController().getBitmap();

        float center[] = new float[2];
        center[0] = b.getWidth() * 0.5f;
        center[1] = b.getHeight() * 0.5f;

        // matrix is still identity here, so the mapping leaves the centre unchanged.
        matrix.mapPoints(center);

        matrix.postScale(2.0f, 2.0f, center[0], center[1]);
        return matrix;
    }

    @Override
    public Matrix createBaseMatrix() {
        Bitmap b = getController().getBitmap();
        Matrix m = new Matrix();
        float nosePoint[] = bmpPoints(facePoints.getPoint(28));
        float left[] = bmpPoints(facePoints.getPoint(0));
        float right[] = bmpPoints(facePoints.getPoint(32));

        float xp = 0.05f;
        float yp = 0.05f;
        // Example: nose at (400, 500), with landmark 0 at (300, 480) and landmark 32 at (500,
        // 480), gives a target of (410, 500).
        float targetX = nosePoint[0] + (right[0] - left[0]) * xp;
        float targetY = nosePoint[1] + (right[1] - left[1]) * yp;

        float dx = targetX - b.getWidth() * 0.5f;
        float dy = targetY - 0.0f;
        float baseScale = 0.15f;
        // With a 200-px span and a 600-px-wide bitmap, scale = 200·0.15/600 = 0.05.
        float scale = (getSpan() * baseScale) / b.getWidth();
        m.postTranslate(dx, dy);
        m.postScale(scale, scale, nosePoint[0], nosePoint[1]);
        return m;
    }

}
