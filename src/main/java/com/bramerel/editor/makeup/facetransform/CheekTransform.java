/*
 * Places a cheek sticker relative to the detected face, turning normalized face points into bitmap
 * pixels through the static size held in BmpData. createBaseMatrix moves the sticker's horizontal
 * center near face point 4, nudged by 5% of the vector from point 32 to point 0, then scales it
 * around point 4 to 15% of the point 0 to 32 distance. getExtraMatrix adds a further doubling
 * about the sticker bitmap's center.
 */
package com.bramerel.editor.makeup.facetransform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.layers.StickerBase;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;

public class CheekTransform extends StickerBase {

    public CheekTransform(Context context, FacePoints facePoints) {
        super(context, facePoints);
    }

    private float getScale() {
        float[] leftFacePoint = getFacePointInBitmap(0);
        float[] rightFacePoint = getFacePointInBitmap(32);
        float scale = GeometryUtil.distance(leftFacePoint, rightFacePoint);
        return scale;
    }

    /**
     * Face points are fractions of the image size, so BmpData must already hold the current image
     * width and height; the returned array keeps the source length but only indices 0 and 1 are
     * filled.
     */
    private float[] getFacePointInBitmap(int index) {
        float[] point = facePoints.getPoint(index);
        float[] floatFeaturePoint = new float[point.length];
        floatFeaturePoint[0] = point[0] * BmpData.sBmpWidth;
        floatFeaturePoint[1] = point[1] * BmpData.sBmpHeight;
        return floatFeaturePoint;
    }

    @Override
    protected Matrix getExtraMatrix() {
        Matrix matrix = new Matrix();
        Bitmap bitmap = getController().getBitmap();
        float[] point = new float[]{0.5f * bitmap.getWidth(), 0.5f * bitmap.getHeight()};
        matrix.mapPoints(point);
        // Doubles the sticker around the center of its own bitmap.
        float scaleRatio = 2;
        matrix.postScale(scaleRatio, scaleRatio, point[0], point[1]);
        return matrix;
    }

    @Override
    public Matrix createBaseMatrix() {
        Bitmap bitmap = getController().getBitmap();
        Matrix resultMatrix = new Matrix();
        float[] rightCheek = getFacePointInBitmap(4);
        float[] leftFacePoint = getFacePointInBitmap(0);
        float[] rightFacePoint = getFacePointInBitmap(32);
        float fix = 0.05f;
        // Shifts by 5% of the point 32 to point 0 vector: with point 0 at x=100 and point 32 at
        // x=300, stickerLeft moves by -10 px.
        float stickerLeft = rightCheek[0] + (leftFacePoint[0] - rightFacePoint[0]) * fix;
        float stickerTop = rightCheek[1] + (leftFacePoint[1] - rightFacePoint[1]) * fix;
        stickerLeft -= bitmap.getWidth() * 0.5f;
        stickerTop -= 0.0f;
        // Example: a 400 px face span and a 200 px wide sticker give 400 * 0.15 / 200 = 0.3.
        float scale = getScale() * 0.15f / bitmap.getWidth();
        resultMatrix.postTranslate(stickerLeft, stickerTop);
        resultMatrix.postScale(scale, scale, rightCheek[0], rightCheek[1]);
        return resultMatrix;
    }
}
