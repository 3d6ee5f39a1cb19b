package meltavik.best.libfacestickercamera.render;

import meltavik.best.libfacestickercamera.brow.filter.base.EffectFilter;
import meltavik.best.libfacestickercamera.type.GLFilterType;

/**
 * Makes the last drawing stage of the camera preview, the one that draws into the preview
 * surface.
 */
public final class FilterFactory {

    private FilterFactory() {
    }

    public static EffectFilter createFilter(GLFilterType type) {
        switch (type) {
            case NONE:
            default:
                return new EffectFilter();
        }
    }
}
