/*
 * Contract through which a decoded bitmap, or null on failure, is handed back to the caller.
 */
package com.bramerel.editor.makeup.bitmap.loader;

import android.graphics.Bitmap;

public interface BitmapCallback {
    /**
     * Bitmap加载完成后回调
     *
     * @param bitmap 加载出来的bitmap
     */
    void onBitmapReady(Bitmap bitmap);
}
