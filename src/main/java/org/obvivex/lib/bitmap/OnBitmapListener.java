/*
 * Callback that receives a decoded bitmap, or null when decoding failed.
 */
package org.obvivex.lib.bitmap;

import android.graphics.Bitmap;

public interface OnBitmapListener {
    void onBitmapLoaded (Bitmap bitmap);
}
