/*
 * Last brow stage: wraps the twice-filtered image in a BrowFilter, with a mask drawn on demand by
 * BlurBitmapProvider and the fair bitmap as color source, and hands it to the caller's callback.
 */
package com.bramerel.editor.makeup.filter2;

import android.graphics.Bitmap;

import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;

import org.obvivex.lib.filter.OnPostFilteredListener;

class BrowBlurResult implements OnPostFilteredListener {
    final BrowBlurListener listener;

    BrowBlurResult(BrowBlurListener l) {
        listener = l;
    }

    @Override
    public void postFiltered(Bitmap result) {
        BrowFilter browFilter = new BrowFilter(listener.blur.context, listener.blur.points);
        browFilter.setBrowBitmap(result);
        browFilter.setColorTask(new BlurBitmapProvider(this));
        browFilter.setColorBitmap(BmpData.sFairBmp);
        // With no callback the built filter is dropped.
        if (listener.blur.callback != null) {
            listener.blur.callback.onFilterCreated(browFilter);
        }
    }
}
