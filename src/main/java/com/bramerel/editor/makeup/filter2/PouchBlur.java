/*
 * Second pouch stage, called with the SkinToneBlendFilter output from
 * MakeupFilters.createPouchRemoval: it Gaussian-blurs that image and passes the result to
 * PouchBlurListener. It holds the context, landmarks and callback that the next stages read back
 * through it.
 */
package com.bramerel.editor.makeup.filter2;

import android.content.Context;
import android.graphics.Bitmap;

import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.render.BitmapFilterTask;

import org.obvivex.lib.filter.OnPostFilteredListener;
import org.obvivex.lib.filter.gpu.newfilter.GPUImageGaussianBlurNewFilter;

class PouchBlur implements OnPostFilteredListener {
    final Context context;
    final FacePoints points;
    final MakeupFilters.FilterCallback callback;

    PouchBlur(Context context, FacePoints p, MakeupFilters.FilterCallback cb) {
        this.context = context;
        points = p;
        callback = cb;
    }

    @Override
    public void postFiltered(Bitmap bitmap) {
        GPUImageGaussianBlurNewFilter f = new GPUImageGaussianBlurNewFilter();
        // Upper bound 3.5, against 3.0 in the brow chain's BrowBlur.
        f.setBlurSize(GeometryUtil.mapProgress(100, 0.0f, 3.5f));
        BitmapFilterTask.runFilter(bitmap, f, new PouchBlurListener(this));
    }
}
