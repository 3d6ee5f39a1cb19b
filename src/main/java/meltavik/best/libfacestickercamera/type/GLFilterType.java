package meltavik.best.libfacestickercamera.type;

/**
 * Kinds of the last drawing stage FilterFactory makes for the camera preview. NONE draws the
 * frame as it comes.
 */
public enum GLFilterType {
    NONE
}
