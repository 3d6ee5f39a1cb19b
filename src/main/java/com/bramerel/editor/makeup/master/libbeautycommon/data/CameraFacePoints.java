/*
 * Gives camera frames the FacePoints API while every point and the open-mouth flag live in one
 * CameraFacePointsDelegation, and each override forwards to it. getPointInView scales a stored
 * point by the preview width and height, so GlobalData.previewSize must be set before it is
 * called. Since writeToParcel writes the delegate's arrays, a parcel read back through
 * FacePoints.CREATOR gives a plain FacePoints holding the camera points.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.data;

import android.os.Parcel;

/**
 * All point state lives in its own delegate, so the inherited FacePoints fields stay unset and a
 * parcel is written from the delegate. A mouth counts as open at half the FacePoints gap ratio.
 */
public class CameraFacePoints extends FacePoints {
    /**
     * Created once with the object and never replaced, so every getter and setter here works on
     * the same arrays.
     */
    private final CameraFacePointsDelegation mFacePointsDelegation = new CameraFacePointsDelegation();

    @Override
    public float[] getNewBrowPoints() {
        return mFacePointsDelegation.getNewBrowPoints();
    }

    @Override
    public float[] getPoint(int i) {
        return mFacePointsDelegation.getPoint(i);
    }

    @Override
    public float[] getPointInView(int i) {
        // An index outside the delegate's ranges returns null here, and reading p[0] then throws.
        // Example: p = (0.5, 0.25) with previewSize (720, 1280) gives (360, 320).
        float[] p = mFacePointsDelegation.getPoint(i);
        String log = "getPointInView   GlobalData.previewSize[0]:"+GlobalData.previewSize[0]
                +"   GlobalData.previewSize[1]:"+GlobalData.previewSize[1];
        return new float[]{p[0] * GlobalData.previewSize[0], p[1] * GlobalData.previewSize[1]};
    }

    @Override
    public float[] getPoints() {
        return mFacePointsDelegation.getPoints();
    }

    @Override
    public boolean isOpenMouth() {
        return mFacePointsDelegation.isOpenMouth();
    }

    @Override
    public void setForeheadPoints(float[] forehead_points) {
        mFacePointsDelegation.setForeheadPoints(forehead_points);
    }

    @Override
    public void setForeheadPointsCircle(float[] forehead_points) {
        mFacePointsDelegation.setForeheadPointsCircle(forehead_points);
    }

    @Override
    public void setNewBrowPoints(float[] newBrowPoints) {
        mFacePointsDelegation.setNewBrowPoints(newBrowPoints);
    }

    @Override
    public void setOpenMouth(boolean openMouth) {
        mFacePointsDelegation.setOpenMouth(openMouth);
    }

    @Override
    public void setPoint(int i, float[] point) {
        mFacePointsDelegation.setPoint(i, point);
    }

    @Override
    public void setPoints(float[] points) {
        mFacePointsDelegation.setPoints(points);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is not passed on.
        mFacePointsDelegation.writeToParcel(dest);
    }
}
