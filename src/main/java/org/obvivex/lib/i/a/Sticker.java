package org.obvivex.lib.i.a;

import android.graphics.Bitmap;

/**
 * A sticker placed on a StickerCanvasView: a picture that the canvas draws through the sticker's
 * matrix. getBitmap() is the picture, setBitmap(Bitmap) sets it, and getWidth() is its width in
 * pixels.
 */
public abstract class Sticker {

    public abstract Bitmap getBitmap();

    public abstract void setBitmap(Bitmap bitmap);

    public abstract int getWidth();
}
