/*
 * Fits a sticker over the face region: its width is 1.15 times the distance from point 0 to point
 * 32, its height keeps the sticker bitmap's aspect, it is centered horizontally on point 43 with
 * 48% of its height above that point, and it is rotated around point 43 by getTiltAngle. Face
 * points come from facePoints, scaled to pixels with the image size in BmpData.
 */
package com.bramerel.editor.makeup.facetransform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.layers.StickerBase;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;

public class FaceRegionTransform extends StickerBase {

    public FaceRegionTransform(Context context, FacePoints facePoints) {
        super(context, facePoints);
    }

    /**
     * Returns the pixel distance between points 0 and 32, which is used as the face width.
     */
    private float getFaceWidth() {
        float[] leftFacePoint = getFacePointInBitmap(0);
        float[] rightFacePoint = getFacePointInBitmap(32);
        float faceWidth = GeometryUtil.distance(leftFacePoint, rightFacePoint);
        return faceWidth;
    }

    /**
     * Builds a helper point with point 43's x and point 16's y and passes it with those two points
     * to GeometryUtil.angleBetween; the result goes straight to postRotate, which takes degrees.
     */
    private float getTiltAngle() {
        float[] leftEye = getFacePointInBitmap(43);
        float[] bottomPoint = getFacePointInBitmap(16);

        float[] low = new float[]{leftEye[0], bottomPoint[1]};
        float rotationAngle = GeometryUtil.angleBetween(low, bottomPoint, leftEye);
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
    public Matrix createBaseMatrix() {
        Bitmap bitmap = getController().getBitmap();
        Matrix resultMatrix = new Matrix();

        float faceWidth = getFaceWidth() * 1.15f;
        // Height follows the sticker's aspect: a 345 px width with a 200x300 sticker gives 345 *
        // 1.5 = 517.5 px.
        float faceHeight = faceWidth * (1.0f * bitmap.getHeight() / bitmap.getWidth());
        float[] facePoint = getFacePointInBitmap(43);
        float stickerLeft = facePoint[0] - faceWidth * 0.5f;
        float stickerTop = facePoint[1] - faceHeight * 0.48f;
        // Scaling about the already translated top-left corner keeps that corner fixed while the
        // sticker width becomes faceWidth.
        float scale = faceWidth / bitmap.getWidth();
        resultMatrix.postTranslate(stickerLeft, stickerTop);
        resultMatrix.postScale(scale, scale, stickerLeft, stickerTop);
        resultMatrix.postRotate(getTiltAngle(), facePoint[0], facePoint[1]);
        return resultMatrix;
    }
}
