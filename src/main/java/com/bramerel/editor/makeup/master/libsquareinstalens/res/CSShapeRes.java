/*
 * An image resource that also carries a shape mode, transparent or opaque, which can be read here.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.res;

import org.obvivex.lib.resource.WBImageRes;

public class CSShapeRes extends WBImageRes {
    public enum ShapeMode {
        TRANSPARENT,
        OPAQUE
    }

    private ShapeMode shapeMode;

    public ShapeMode getShapeMode() {
        return shapeMode;
    }

}
