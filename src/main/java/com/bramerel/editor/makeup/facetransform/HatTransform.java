/*
 * Positions a hat sticker from a HatParam anchor: the hat-image pixel (leftX, leftY) is moved onto
 * face point 0, the hat is scaled so that leftX to rightX spans the distance from point 0 to point
 * 32, and the result is rotated around point 0 by the roll angle. setHatParam must be called
 * before createBaseMatrix, because hatParam starts as null. getExtraMatrix halves the sticker
 * about its bitmap center.
 */
package com.bramerel.editor.makeup.facetransform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.layers.StickerBase;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libmakeup.data.HatParam;

public class HatTransform extends StickerBase {

    private HatParam hatParam;

    public HatTransform(Context context, FacePoints facePoints) {
        super(context, facePoints);
    }

    /**
     * The helper point takes point 32's x and point 0's y, so the angle passed on is measured
     * against a horizontal line through point 0.
     */
    private float getRollAngle() {
        // 计算roll角的大小
        float[] leftFacePoint = getFacePointInBitmap(0);
        float[] rightFacePoint = getFacePointInBitmap(32);

        // 根据这两个点里水平面的角度大小
        float[] right = new float[]{rightFacePoint[0], leftFacePoint[1]};
        float rotationAngle = GeometryUtil.angleBetween(right, rightFacePoint, leftFacePoint);
        return rotationAngle;
    }

    private float[] getFacePointInBitmap(int index) {
        float[] point = facePoints.getPoint(index);
        float[] floatFeaturePoint = new float[point.length];
        floatFeaturePoint[0] = point[0] * BmpData.sBmpWidth;
        floatFeaturePoint[1] = point[1] * BmpData.sBmpHeight;
        return floatFeaturePoint;
    }

    @Override
    protected Matrix getExtraMatrix() {
        Bitmap bitmap = getController().getBitmap();
        Matrix matrix = new Matrix();
        float[] point = new float[]{0.5f * bitmap.getWidth(), 0.5f * bitmap.getHeight()};
        matrix.postScale(0.5f, 0.5f, point[0], point[1]);
        return matrix;
    }

    @Override
    public Matrix createBaseMatrix() {
        Matrix resultMatrix = new Matrix();
        float[] leftEye = getFacePointInBitmap(0);
        float[] rightEye = getFacePointInBitmap(32);
        float faceWidth = GeometryUtil.distance(leftEye, rightEye);

        int leftPos = hatParam.getLeftX();
        int topPos = hatParam.getLeftY();
        int righPos = hatParam.getRightX();
        // Subtracting the anchor puts the hat's (leftX, leftY) pixel exactly on point 0 after
        // translation.
        float stickerLeft = leftEye[0] - leftPos;
        float stickerTop = leftEye[1] - topPos;

        // If rightX equals leftX the float division yields infinity; otherwise, for example, a 300
        // px face span over a 150 px anchor span gives scale 2.
        int stickerWidth = righPos - leftPos;
        float scale = faceWidth / stickerWidth;
        float rotationAngle = getRollAngle();
        resultMatrix.postTranslate(stickerLeft, stickerTop);
        // Scale and rotation both pivot on point 0, so the anchor stays on that point while the
        // hat grows and turns.
        resultMatrix.postScale(scale, scale, leftEye[0], leftEye[1]);
        resultMatrix.postRotate(rotationAngle, leftEye[0], leftEye[1]);
        return resultMatrix;
    }

    public void setHatParam(HatParam hatParam) {
        this.hatParam = hatParam;
    }
}
