package com.bramerel.editor.makeup.face.process.listener;

import android.graphics.Bitmap;

/**
 * Receives the region bitmaps computed from a face photo. Each arrives on its own, in any order.
 */
public interface MakeupResultListener {
    void onFaceRegionBmp(Bitmap bmp);

    void onAcneMarkBmp(Bitmap bmp);

    void onHairRegionBmp(Bitmap bmp);
}
