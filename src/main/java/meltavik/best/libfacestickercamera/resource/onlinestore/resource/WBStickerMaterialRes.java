/*
 * Holds the settings for one sticker material as a mutable bean and carries them across Android
 * Parcel boundaries. These settings are file names, frame intervals, scales, type codes, point
 * arrays and two eye flags. Callers fill it through setters or the no-argument constructor.
 * writeToParcel and the protected Parcel constructor must handle the fields in the same order.
 * CREATOR routes unparceling through that constructor.
 */
package meltavik.best.libfacestickercamera.resource.onlinestore.resource;

import android.os.Parcel;
import android.os.Parcelable;

public class WBStickerMaterialRes implements Parcelable {
	private String bg_file;
	private String sticker_file;
	private int sticker_time_frame;
	private int bg_time_frame;
	private int tongue_time_frame;
	private float stickerScale; // 素材缩放比例

	private float eyeScale;
	private int faceType;
	private int stickerType;
	private int stickerAllCount;
	/**
	 * These arrays may be null, and the Parcel round trip keeps null as null.
	 */
	private float[] pointsFace;
	private float[] pointsTooth;
	private float[] pointsEar;

	/**
	 * Both flags travel through the Parcel as single bytes rather than booleans.
	 */
	private boolean left_eye;
	private boolean right_eye;

	/**
	 * Leaves every field at its Java default: null strings and arrays, zero numbers and false
	 * flags.
	 */
	public WBStickerMaterialRes() {
		super();
	}

	/**
	 * 背景动画文件名称
	 */
	public String getBg_file() {
		return bg_file;
	}

	/**
	 * 背景动画时间帧间隔
	 */
	public int getBg_time_frame() {
		return bg_time_frame;
	}

	public float getEyeScale() {
		return eyeScale;
	}

	public int getFaceType() {
		return faceType;
	}

	/**
	 * 五官中耳朵点索引
	 */
	public float[] getPointsEar() {
		// Returns the stored array itself, so changes made by the caller show up in this object.
		return pointsEar;
	}

	/**
	 * 五官中人脸区域点索引
	 * 
	 */
	public float[] getPointsFace() {
		return pointsFace;
	}

	/**
	 * 五官中牙齿点索引
	 * 
	 */
	public float[] getPointsTooth() {
		return pointsTooth;
	}

	/**
	 * 帧动画中帧的总个数
	 */
	public int getStickerAllCount() {
		return stickerAllCount;
	}

	public float getStickerScale() {
		return stickerScale;
	}

	public int getStickerType() {
		return stickerType;
	}

	/**
	 * 前景动画文件名称
	 * 
	 */
	public String getSticker_file() {
		return sticker_file;
	}

	public int getSticker_time_frame() {
		return sticker_time_frame;
	}

	/**
	 * 伸舌头动画素材帧间隔
	 */
	public int getTongue_time_frame() {
		return tongue_time_frame;
	}

	/**
	 * 眨左眼素材是否需要显示
	 */
	public boolean isLeft_eye() {
		return left_eye;
	}

	/**
	 * 眨右眼素材是否需要显示
	 * 
	 */
	public boolean isRight_eye() {
		return right_eye;
	}

	public void setBg_file(String bg_file) {
		this.bg_file = bg_file;
	}

	public void setBg_time_frame(int bg_time_frame) {
		this.bg_time_frame = bg_time_frame;
	}

	public void setEyeScale(float eyeScale) {
		this.eyeScale = eyeScale;
	}

	public void setFaceType(int faceType) {
		this.faceType = faceType;
	}

	public void setLeft_eye(boolean left_eye) {
		this.left_eye = left_eye;
	}

	/**
	 * Stores the caller's array reference without copying it, so later edits to that array change
	 * this object.
	 */
	public void setPointsEar(float[] pointsEar) {
		this.pointsEar = pointsEar;
	}

	public void setPointsFace(float[] pointsFace) {
		this.pointsFace = pointsFace;
	}

	public void setPointsTooth(float[] pointsTooth) {
		this.pointsTooth = pointsTooth;
	}

	public void setRight_eye(boolean right_eye) {
		this.right_eye = right_eye;
	}

	public void setStickerAllCount(int stickerAllCount) {
		this.stickerAllCount = stickerAllCount;
	}

	public void setStickerScale(float stickerScale) {
		this.stickerScale = stickerScale;
	}

	public void setStickerType(int stickerType) {
		this.stickerType = stickerType;
	}

	public void setSticker_file(String sticker_file) {
		this.sticker_file = sticker_file;
	}

	public void setSticker_time_frame(int sticker_time_frame) {
		this.sticker_time_frame = sticker_time_frame;
	}

	public void setTongue_time_frame(int tongue_time_frame) {
		this.tongue_time_frame = tongue_time_frame;
	}

	@Override
	public int describeContents() {
		// Returns 0 because none of the written fields is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.bg_file);
		dest.writeString(this.sticker_file);
		dest.writeInt(this.sticker_time_frame);
		dest.writeInt(this.bg_time_frame);
		dest.writeInt(this.tongue_time_frame);
		dest.writeFloat(this.stickerScale);
		dest.writeFloat(this.eyeScale);
		dest.writeInt(this.faceType);
		dest.writeInt(this.stickerType);
		dest.writeInt(this.stickerAllCount);
		// A null array is written as length -1, which createFloatArray turns back into null.
		dest.writeFloatArray(this.pointsFace);
		dest.writeFloatArray(this.pointsTooth);
		dest.writeFloatArray(this.pointsEar);
		// Writes 1 for true and 0 for false. The reader treats any nonzero byte as true.
		dest.writeByte(this.left_eye ? (byte) 1 : (byte) 0);
		dest.writeByte(this.right_eye ? (byte) 1 : (byte) 0);
	}

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them. For example, the first two
	 * reads are strings and the third is the sticker frame interval.
	 */
	protected WBStickerMaterialRes(Parcel in) {
		this.bg_file = in.readString();
		this.sticker_file = in.readString();
		this.sticker_time_frame = in.readInt();
		this.bg_time_frame = in.readInt();
		this.tongue_time_frame = in.readInt();
		this.stickerScale = in.readFloat();
		this.eyeScale = in.readFloat();
		this.faceType = in.readInt();
		this.stickerType = in.readInt();
		this.stickerAllCount = in.readInt();
		this.pointsFace = in.createFloatArray();
		this.pointsTooth = in.createFloatArray();
		this.pointsEar = in.createFloatArray();
		this.left_eye = in.readByte() != 0;
		this.right_eye = in.readByte() != 0;
	}

	/**
	 * Android looks up this static field by name to rebuild instances. newArray returns an array
	 * filled with nulls.
	 */
	public static final Parcelable.Creator<WBStickerMaterialRes> CREATOR = new Parcelable.Creator<WBStickerMaterialRes>() {
		@Override
		public WBStickerMaterialRes createFromParcel(Parcel source) {
			return new WBStickerMaterialRes(source);
		}

		@Override
		public WBStickerMaterialRes[] newArray(int size) {
			return new WBStickerMaterialRes[size];
		}
	};

}
