/*
 * Gives indexed access to thumbnail bitmaps together with how many there are.
 */
package com.bramerel.editor.makeup.provider;

import android.graphics.Bitmap;

public interface ThumbProvider {

    Bitmap getThumb(int index);
    int getCount();
}
