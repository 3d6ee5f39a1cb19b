/*
 * Supplies the brow filter's mask bitmap: each call redraws it with BlurMaskTask over a fresh
 * mutable ARGB_4444 copy of the shared source image, using landmarks reached through
 * result.listener.blur.
 */
package com.bramerel.editor.makeup.filter2;

import android.graphics.Bitmap;

import com.bramerel.editor.makeup.drawing.BitmapSupplier;
import com.bramerel.editor.makeup.drawing.BlurMaskTask;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;

class BlurBitmapProvider implements BitmapSupplier {
    final BrowBlurResult result;

    BlurBitmapProvider(BrowBlurResult r) {
        result = r;
    }

    @Override
    public Bitmap getBitmap() {
        try {
            return new BlurMaskTask(
                result.listener.blur.points,
                BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true)
            ).getBitmap();
        } catch (Exception e) {
            // Any exception, such as a null source bitmap, yields null to the filter.
            return null;
        }
    }
}
