/*
 * Parcelable holder for one face's landmarks, mapping one index space onto four arrays: main,
 * forehead, forehead circle and brow points. setPoints stores the main array, rebuilds the brow
 * points from it and sets the open-mouth flag. getPointInView turns a stored point into preview
 * pixels through GlobalData.previewSize. writeToParcel writes the four arrays and then a flag
 * byte, and the protected constructor reads them back in that order for CREATOR.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.editor.makeup.face.process.GeometryUtil;

public class FacePoints implements Parcelable {
    private boolean openMouth = false;
    private float[] mPoints;
    private float[] mForeheadPoints;
    private float[] mForeheadPointsCircle;
    private float[] mNewBrowPoints;

    /**
     * The threshold is 10% of the distance from point 43 to 49. If that distance is 200, a gap of
     * more than 20 between points 98 and 102 counts as open.
     */
    private void decideWhetherOpenMouth() {
        float distUpLip2LandLip = GeometryUtil.distance(this.getPoint(98), this.getPoint(102));
        float eyeDistance = GeometryUtil.distance(this.getPoint(43), this.getPoint(49));
        openMouth = distUpLip2LandLip > eyeDistance * 0.1f;
    }

    public float[] getNewBrowPoints() {
        return mNewBrowPoints;
    }

    /**
     * Returns a new two-float array, so callers can change it freely. A mapped range with no array
     * set gives (0, 0).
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
                // Offset 214 equals 107 times 2, which starts forehead index 107 at element 0.
                tmp[0] = mForeheadPoints[i * 2 - 214];
                tmp[1] = mForeheadPoints[i * 2 + 1 - 214];
            }
        }else if(i >= 207 && i <= 217){
            if(null != mForeheadPointsCircle) {
                tmp[0] = mForeheadPointsCircle[i * 2 - 414];
                tmp[1] = mForeheadPointsCircle[i * 2 + 1 - 414];
            }
        }else if(i >= 301 && i <= 306){
            if (null != mNewBrowPoints){
                // Offset 602 equals 301 times 2. Indices 301 to 306 cover elements 0 to 11.
                tmp[0] = mNewBrowPoints[i * 2 - 602];
                tmp[1] = mNewBrowPoints[i * 2 + 1 - 602];
            }
        }else{
            // Indices in the gaps, such as 120 or 250, land here, and so do negative indices.
            return null;
        }
        return tmp;
    }

    /**
     * Example: with previewSize (720, 1280), the point (0.5, 0.25) becomes (360, 320). An unmapped
     * index gives null from getPoint, and this line then throws.
     */
    public float[] getPointInView(int i) {
        float[] p = this.getPoint(i);
        return new float[]{p[0] * GlobalData.previewSize[0], p[1] * GlobalData.previewSize[1]};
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
     * Writes into the stored array itself, so any caller holding that array sees the change. A
     * null array or unmapped index is ignored.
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

    /**
     * The array is kept by reference, not copied. A new 12-float brow array replaces the old one,
     * with only 301 to 304 filled from midpoints of main-point pairs.
     */
    public void setPoints(float[] points) {
        this.mPoints = points;
        this.mNewBrowPoints = new float[12];
        setPoint(301,GeometryUtil.midpoint(getPoint(34),getPoint(64)));
        setPoint(302,GeometryUtil.midpoint(getPoint(37),getPoint(67)));
        setPoint(303,GeometryUtil.midpoint(getPoint(38),getPoint(68)));
        setPoint(304,GeometryUtil.midpoint(getPoint(41),getPoint(71)));
        // This must follow the assignment to mPoints because it reads points 43, 49, 98 and 102.
        // It also overwrites any value from setOpenMouth.
        this.decideWhetherOpenMouth();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor, or arrays are read into the wrong
        // fields.
        dest.writeFloatArray(this.mPoints);
        dest.writeFloatArray(this.mForeheadPoints);
        dest.writeFloatArray(this.mForeheadPointsCircle);
        dest.writeFloatArray(this.mNewBrowPoints);
        // The flag is stored as byte 1 or 0 and read back by testing readByte() != 0.
        dest.writeByte(this.openMouth ? (byte) 1 : (byte) 0);
    }

    /**
     * All arrays start null, so getPoint returns (0, 0) for mapped indices until they are set.
     */
    public FacePoints() {
    }

    /**
     * This does not call setPoints, so the brow points and flag come from the parcel as written
     * rather than being recomputed.
     */
    protected FacePoints(Parcel in) {
        this.mPoints = in.createFloatArray();
        this.mForeheadPoints = in.createFloatArray();
        this.mForeheadPointsCircle = in.createFloatArray();
        this.mNewBrowPoints = in.createFloatArray();
        this.openMouth = in.readByte() != 0;
    }

    public static final Parcelable.Creator<FacePoints> CREATOR = new Parcelable.Creator<FacePoints>() {
        @Override
        public FacePoints createFromParcel(Parcel source) {
            // Reads exactly what writeToParcel wrote, in the same order.
            return new FacePoints(source);
        }

        @Override
        public FacePoints[] newArray(int size) {
            return new FacePoints[size];
        }
    };
}
