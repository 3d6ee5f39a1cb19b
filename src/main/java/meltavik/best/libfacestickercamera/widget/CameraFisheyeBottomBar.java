package meltavik.best.libfacestickercamera.widget;

/**
 * The fisheye bar's styles; CameraConfig keeps the chosen one.
 */
public class CameraFisheyeBottomBar {

    public enum FisheyeStyle {
        FISHEYE_BLACK
    }
}
