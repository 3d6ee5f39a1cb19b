package org.obvivex.lib.i.a;

import android.graphics.Bitmap;

/**
 * A sticker placed on a StickerCanvasView: a picture that the canvas draws through the sticker's
 * matrix. g() is the picture, n(Bitmap) sets it, and k() is its width in pixels.
 */
public abstract class a {

    public abstract Bitmap g();

    public abstract void n(Bitmap bitmap);

    public abstract int k();
}
