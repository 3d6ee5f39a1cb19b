/*
 * Supplies the pouch filter's third texture by loading a fixed mask image from the app assets
 * through the context's resources on every call; no landmarks are used.
 */
package com.bramerel.editor.makeup.filter2;

import android.graphics.Bitmap;

import com.bramerel.editor.makeup.drawing.BitmapSupplier;

import org.obvivex.lib.bitmap.asset.AssetBitmapLoader;

class PouchMaskProvider implements BitmapSupplier {
    final PouchBlurListener listener;

    PouchMaskProvider(PouchBlurListener l) {
        listener = l;
    }

    @Override
    public Bitmap getBitmap() {
        return AssetBitmapLoader.load(listener.blur.context.getResources(), "makeup/removepouch/removepouch_blur_mask.png");
    }
}
