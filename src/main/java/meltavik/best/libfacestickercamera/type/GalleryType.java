package meltavik.best.libfacestickercamera.type;

/**
 * What a camera recording is saved as.
 */
public enum GalleryType {
    VIDEO,
    GIF
}
