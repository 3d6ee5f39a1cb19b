package meltavik.best.libfacestickercamera.type;

/**
 * How a frame is fitted into a view of another shape. CENTER_CROP fills the view and cuts the
 * overflow equally from both sides.
 */
public enum ScaleType {
    CENTER_CROP
}
