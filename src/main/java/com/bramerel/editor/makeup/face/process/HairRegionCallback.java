/*
 * Final step of the hair region chain: forwards the shader-filled bitmap to the processor's
 * listener, and prints any error the listener raises instead of throwing it.
 */
package com.bramerel.editor.makeup.face.process;

import android.graphics.Bitmap;
import android.util.Log;

import org.obvivex.lib.filter.OnPostFilteredListener;

class HairRegionCallback implements OnPostFilteredListener {

    final FaceRegionProcessor processor;

    HairRegionCallback(FaceRegionProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void postFiltered(Bitmap src) {
        try {
            Log.e("_________", "GPU 图像填充头发颜色过滤器");
            this.processor.listener.onHairRegionBmp(src);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
