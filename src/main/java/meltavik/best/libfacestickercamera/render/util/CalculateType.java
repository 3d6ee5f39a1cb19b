package meltavik.best.libfacestickercamera.render.util;

/**
 * How CameraManager picks a camera size of the requested aspect: Min the smallest not larger than
 * the request, Max the largest larger one, Lower the largest smaller one (else the smallest larger
 * one), Larger the smallest larger one (else the largest smaller one).
 */
public enum CalculateType {
    Min,
    Max,
    Lower,
    Larger
}
