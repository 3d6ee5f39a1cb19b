/*
 * Holds one detected face, its public fields filled directly by FaceDetector, and lets it travel
 * in a Parcel. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, and CREATOR is what Android uses to rebuild instances from a Parcel.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.detector;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;

public class SgFaceInfo implements Parcelable {
    public int      faceId;
    public Rect     rect;
    public float    confidence;
    /**
     * Head turn in degrees, positive toward the right side of the image; set by the detector.
     */
    public float    yaw;
    public FacePoints facePoints;
    /**
     * The detector fills this with the same values as facePoints, but in a separate array.
     */
    public FacePoints facePointsCopy;

    public SgFaceInfo() {

    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes faceId, rect, facePoints, facePointsCopy and confidence in this order; the
     * constructor below reads them back in exactly this order.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.faceId);
        parcel.writeParcelable(this.rect, i);
        parcel.writeParcelable(this.facePoints, i);
        parcel.writeParcelable(this.facePointsCopy, i);
        parcel.writeFloat(this.confidence);
    }

    protected SgFaceInfo(Parcel parcel) {
        this.faceId = parcel.readInt();
        this.rect = (Rect) parcel.readParcelable(Rect.class.getClassLoader());
        this.facePoints = (FacePoints) parcel.readParcelable(FacePoints.class.getClassLoader());
        this.facePointsCopy = (FacePoints) parcel.readParcelable(FacePoints.class.getClassLoader());
        this.confidence = parcel.readFloat();
    }

    /**
     * Required by Parcelable; readParcelable uses it to rebuild an instance through the Parcel
     * constructor.
     */
    public static final Creator<SgFaceInfo> CREATOR = new Creator<SgFaceInfo>() {
        public SgFaceInfo createFromParcel(Parcel parcel) {
            return new SgFaceInfo(parcel);
        }

        public SgFaceInfo[] newArray(int i) {
            return new SgFaceInfo[i];
        }
    };
}
