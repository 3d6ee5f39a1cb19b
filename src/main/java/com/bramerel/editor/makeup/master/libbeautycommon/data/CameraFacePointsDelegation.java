/*
 * Stores one face's landmark arrays and maps a single index space onto them: 0 to 106 into the
 * main points, 107 to 117 into the forehead points, 207 to 217 into the forehead circle points,
 * and 301 to 306 into the brow points. setPoints must run before reading the brow points or the
 * open-mouth flag, because it rebuilds the brow array from the main points and recomputes the
 * flag. All arrays are kept by reference, so caller and delegate share them.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.data;

import android.os.Parcel;

import com.bramerel.editor.makeup.face.process.GeometryUtil;

public class CameraFacePointsDelegation {
    private boolean openMouth = false;
    private float[] mPoints;
    private float[] mForeheadPoints;
    private float[] mForeheadPointsCircle;
    private float[] mNewBrowPoints;

    /**
     * A mouth counts as open when the distance from point 98 to 102 is more than 5% of the
     * distance from 43 to 49. If that second distance is 200, the first must exceed 10.
     */
    private void decideWhetherOpenMouth() {
        float distUpLip2LandLip = GeometryUtil.distance(this.getPoint(98), this.getPoint(102));
        float eyeDistance = GeometryUtil.distance(this.getPoint(43), this.getPoint(49));
        openMouth = distUpLip2LandLip > eyeDistance * 0.05f;
    }

    public float[] getNewBrowPoints() {
        return mNewBrowPoints;
    }

    /**
     * The result is a fresh two-float array, so changing it leaves the stored points alone. A
     * known range whose array is unset gives (0, 0); an index between or beyond the ranges, such
     * as 150, gives null.
     */
    public float[] getPoint(int i) {
        float[] tmp = new float[2];
        if(i >= 0 && i <= 106){
            if(null != mPoints) {
                tmp[0] = mPoints[i * 2];
                tmp[1] = mPoints[i * 2 + 1];
            }
        }else if(i >= 107 && i <= 117){
            if(null != mForeheadPoints) {
                // 214 is 107 times 2, so index 107 reads elements 0 and 1 and index 117 reads
                // elements 20 and 21.
                tmp[0] = mForeheadPoints[i * 2 - 214];
                tmp[1] = mForeheadPoints[i * 2 + 1 - 214];
            }
        }else if(i >= 207 && i <= 217){
            if(null != mForeheadPointsCircle) {
                // 414 is 207 times 2, so index 207 maps to elements 0 and 1.
                tmp[0] = mForeheadPointsCircle[i * 2 - 414];
                tmp[1] = mForeheadPointsCircle[i * 2 + 1 - 414];
            }
        }else if(i >= 301 && i <= 306){
            if (null != mNewBrowPoints){
                // 602 is 301 times 2, so index 306 maps to elements 10 and 11, the last slots of
                // the 12-float array that setPoints creates.
                tmp[0] = mNewBrowPoints[i * 2 - 602];
                tmp[1] = mNewBrowPoints[i * 2 + 1 - 602];
            }
        }else{
            return null;
        }
        return tmp;
    }

    public float[] getPoints() {
        return mPoints;
    }

    public boolean isOpenMouth() {
        return openMouth;
    }

    public void setForeheadPoints(float[] forehead_points) {
        this.mForeheadPoints = forehead_points;
    }

    public void setForeheadPointsCircle(float[] forehead_points) {
        this.mForeheadPointsCircle = forehead_points;
    }

    public void setNewBrowPoints(float[] newBrowPoints) {
        this.mNewBrowPoints = newBrowPoints;
    }

    public void setOpenMouth(boolean openMouth) {
        this.openMouth = openMouth;
    }

    /**
     * Same order as FacePoints.writeToParcel, so FacePoints.CREATOR reads the points back.
     */
    public void writeToParcel(Parcel dest) {
        // Parcel.writeFloatArray marks a null array so createFloatArray reads it back as null,
        // which keeps unset arrays unset.
        dest.writeFloatArray(this.mPoints);
        dest.writeFloatArray(this.mForeheadPoints);
        dest.writeFloatArray(this.mForeheadPointsCircle);
        dest.writeFloatArray(this.mNewBrowPoints);
        dest.writeByte(this.openMouth ? (byte) 1 : (byte) 0);
    }

    /**
     * Writes into the stored array in place with the same offsets as getPoint. A null target array
     * or an unmapped index drops the write without error.
     */
    public void setPoint(int i, float[] point) {
        if(i >= 0 && i <= 106) {
            if(null != mPoints) {
                mPoints[i * 2] = point[0];
                mPoints[i * 2 + 1] = point[1];
            }
        } else if(i >= 107 && i <= 117){
            if(null != mForeheadPoints) {
                mForeheadPoints[i * 2 - 214] = point[0];
                mForeheadPoints[i * 2 + 1 - 214] = point[1];
            }
        } else if(i >= 207 && i <= 217){
            if(null != mForeheadPointsCircle) {
                mForeheadPointsCircle[i * 2 - 414] = point[0];
                mForeheadPointsCircle[i * 2 + 1 - 414] = point[1];
            }
        } else if(i >= 301 && i <= 306){
            if(null != mNewBrowPoints) {
                mNewBrowPoints[i * 2 - 602] = point[0];
                mNewBrowPoints[i * 2 + 1 - 602] = point[1];
            }
        }
    }

    public void setPoints(float[] points) {
        this.mPoints = points;
        // This replaces any brow array set earlier. Only indices 301 to 304 are filled below, so
        // 305 and 306 read as (0, 0).
        this.mNewBrowPoints = new float[12];
        // Each brow point comes from GeometryUtil.midpoint applied to a pair of main points, read
        // through getPoint after mPoints is in place.
        setPoint(301, GeometryUtil.midpoint(getPoint(34),getPoint(64)));
        setPoint(302, GeometryUtil.midpoint(getPoint(37),getPoint(67)));
        setPoint(303, GeometryUtil.midpoint(getPoint(38),getPoint(68)));
        setPoint(304, GeometryUtil.midpoint(getPoint(41),getPoint(71)));
        // This overwrites any value given to setOpenMouth.
        this.decideWhetherOpenMouth();
    }
}
