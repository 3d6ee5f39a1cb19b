package com.obvivex.libsticker.sticker;

import android.graphics.Bitmap;

/**
 * A sticker made of one picture. It is built for a view of a given width: a picture wider than
 * that view is scaled down to the view width when it is set, since the sticker is never shown
 * wider than its view needs.
 */
public class BitmapSticker extends org.obvivex.lib.i.a.Sticker {

    private final int viewWidth;
    private Bitmap bitmap;

    public BitmapSticker(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Keeps the picture itself, or a scaled-down copy of it when it is wider than the view (the
     * caller's picture is then left as it is).
     */
    @Override
    public void setBitmap(Bitmap picture) {
        if (picture != null && viewWidth > 0 && picture.getWidth() > viewWidth) {
            int height = Math.max(1, Math.round(picture.getHeight() * (float) viewWidth / picture.getWidth()));
            bitmap = Bitmap.createScaledBitmap(picture, viewWidth, height, true);
        } else {
            bitmap = picture;
        }
    }

    /**
     * The picture's width, 0 while there is none.
     */
    @Override
    public int getWidth() {
        return bitmap != null ? bitmap.getWidth() : 0;
    }
}
