package com.bramerel.editor.makeup.drawing;

import android.graphics.Bitmap;

/**
 * Produces a bitmap when it is needed, typically on the GL thread just before a texture upload.
 */
@FunctionalInterface
public interface BitmapSupplier {
    /**
     * May return null, or a recycled bitmap, when nothing can be produced.
     */
    Bitmap getBitmap();
}
