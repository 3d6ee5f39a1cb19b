/*
 * Supplies the fourth texture of the pouch filter built in PouchBlurListener: each call draws an
 * EyebrowGuidePainter bitmap over a fresh ARGB_4444 copy of the shared source, reaching the
 * landmarks through listener.blur.
 */
package com.bramerel.editor.makeup.filter2;

import android.graphics.Bitmap;

import com.bramerel.editor.makeup.drawing.BitmapSupplier;
import com.bramerel.editor.makeup.drawing.EyebrowGuidePainter;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;

class PouchBitmapProvider implements BitmapSupplier {
    final PouchBlurListener listener;

    PouchBitmapProvider(PouchBlurListener l) {
        listener = l;
    }

    @Override
    public Bitmap getBitmap() {
        try {
            return new EyebrowGuidePainter(
                listener.blur.points,
                BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true)
            ).getBitmap();
        } catch (Exception e) {
            // Any exception, such as a null source bitmap, returns null.
            return null;
        }
    }
}
