/*
 * Holds the camera screen's current options as process-wide static fields, so any code can set a
 * value and any later reader sees it without passing objects around. Each option is a plain field
 * with a getter and usually a setter, and nothing validates or synchronizes the values. Defaults
 * come from the field initializers and apply until a setter runs.
 */
package meltavik.best.libfacestickercamera.tools;

import android.net.Uri;

import meltavik.best.libfacestickercamera.Border.FSBorderInfo;
import meltavik.best.libfacestickercamera.Border.Resource.FSFrameBorderManager;
import meltavik.best.libfacestickercamera.widget.CameraFisheyeBottomBar;
import meltavik.best.libfacestickercamera.widget.filterbar.FilterColorManager;

public class CameraConfig {


    /**
     * The FRONT_LIGHT values and the FLASH_MODE values share this one type, which both
     * frontLightMode and flashMode use.
     */
    public enum CameraFlashType {
        FRONT_LIGHT_CLOSE,
        FRONT_LIGHT_OPEN,
        FLASH_MODE_OFF,
        FLASH_MODE_OPEN,
        FLASH_MODE_TORCH
    }


    /**
     * Has no initializer, so it is null until setFrontLightMode runs and readers must cope with
     * null.
     */
    private static CameraFlashType frontLightMode;

    /**
     * Also null until setFlashMode is called.
     */
    private static CameraFlashType flashMode;


    private static float sharpness = 0F;

    private static FilterColorManager.CameraFilterType currentFilterType = FilterColorManager.CameraFilterType.NO_FILTER;

    /**
     * The default 4f / 3 is about 1.3333; the f suffix forces float division, whereas 4 / 3 would
     * give 1.
     */
    private static float aspectRatio = 4f / 3;

    public static int getMakeupLevel() {
        return makeupLevel;
    }

    /**
     * Like beautyLevel below, an int that starts at 0 and is stored exactly as given, with no
     * range check.
     */
    private static int makeupLevel;

    private static int beautyLevel;

    /**
     * Beauty processing starts on, while fisheye, sticker, tilt, grid, frame and vignette all
     * start off.
     */
    private static boolean beautyEnabled = true;
    private static CameraFisheyeBottomBar.FisheyeStyle fisheyeStyle = CameraFisheyeBottomBar.FisheyeStyle.FISHEYE_BLACK;
    private static boolean fisheyeEnabled = false;
    private static boolean stickerEnabled = false;
    private static boolean tiltEnabled = false;

    private static FSFrameBorderManager.FrameShape frameShape = FSFrameBorderManager.FrameShape.RECTANGLE;

    private static Uri photoUri;

    /**
     * Reads false until setFrontCamera(true) is called.
     */
    private static boolean frontCamera;

    private static boolean gridEnabled = false;

    public static CameraFlashType getFrontLightMode() {
        return frontLightMode;
    }

    public static CameraFlashType getFlashMode() {
        return flashMode;
    }

    public static float getSharpness() {
        return sharpness;
    }

    public static int getBeautyLevel() {
        return beautyLevel;
    }

    public static boolean isTiltEnabled() {
        return tiltEnabled;
    }

    public static boolean isFrontCamera() {
        return frontCamera;
    }

    public static boolean isStickerEnabled() {
        return stickerEnabled;
    }

    public static boolean isFisheyeEnabled() {
        return fisheyeEnabled;
    }

    public static float getAspectRatio() {
        return aspectRatio;
    }

    public static boolean isBeautyEnabled() {
        return beautyEnabled;
    }

    public static boolean isGridEnabled() {
        return gridEnabled;
    }

    public static void setMakeupLevel(int makeupLevel) {
        CameraConfig.makeupLevel = makeupLevel;
    }

    public static void setFrontLightMode(CameraFlashType frontLightMode) {
        CameraConfig.frontLightMode = frontLightMode;
    }

    public static void setFlashMode(CameraFlashType flashMode) {
        CameraConfig.flashMode = flashMode;
    }

    public static void setBeautyLevel(int beautyLevel) {
        CameraConfig.beautyLevel = beautyLevel;
    }

    public static void setBeautyEnabled(boolean beautyEnabled) {
        CameraConfig.beautyEnabled = beautyEnabled;
    }

    public static void setTiltEnabled(boolean tiltEnabled) {
        CameraConfig.tiltEnabled = tiltEnabled;
    }

    public static void setBorderType(FSBorderInfo.BorderType borderType) {
    }

    public static void setFrontCamera(boolean frontCamera) {
        CameraConfig.frontCamera = frontCamera;
    }

    public static void setStickerEnabled(boolean stickerEnabled) {
        CameraConfig.stickerEnabled = stickerEnabled;
    }

    public static void setFisheyeEnabled(boolean fisheyeEnabled) {
        CameraConfig.fisheyeEnabled = fisheyeEnabled;
    }

    public static void setFrameShape(FSFrameBorderManager.FrameShape frameShape) {
    }

    public static void setAspectRatio(float aspectRatio) {
        CameraConfig.aspectRatio = aspectRatio;
    }

    public static void setPhotoUri(Uri photoUri) {
        CameraConfig.photoUri = photoUri;
    }

    /**
     * Self-timer length in seconds: 0 (off), 3, 5 or 7.
     */
    private static int countdown;

    /**
     * Starts at 0 and is stored as given, with no bounds check.
     */
    private static int frameIndex;

    private static boolean frameEnabled = false;

    private static boolean vignetteEnabled = false;

    /**
     * True on devices whose preview runs at 4:3 instead of 16:9; nothing sets it, so it stays
     * false.
     */
    private static boolean fourThreePreview = false;

    public static int getCountdown() {
        return countdown;
    }

    public static void setCountdown(int countdown) {
        CameraConfig.countdown = countdown;
    }

    public static int getFrameIndex() {
        return frameIndex;
    }

    public static void setFrameIndex(int frameIndex) {
        CameraConfig.frameIndex = frameIndex;
    }

    public static boolean isFrameEnabled() {
        return frameEnabled;
    }

    public static void setFrameEnabled(boolean frameEnabled) {
        CameraConfig.frameEnabled = frameEnabled;
    }

    public static boolean isVignetteEnabled() {
        return vignetteEnabled;
    }

    public static void setVignetteEnabled(boolean vignetteEnabled) {
        CameraConfig.vignetteEnabled = vignetteEnabled;
    }

    public static void setGridEnabled(boolean gridEnabled) {
        CameraConfig.gridEnabled = gridEnabled;
    }

    public static boolean isFourThreePreview() {
        return fourThreePreview;
    }

}
