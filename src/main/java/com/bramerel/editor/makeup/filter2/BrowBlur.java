/*
 * Second stage of the brow-removal chain started by MakeupFilters.createBrowRemoval: it receives
 * the landmark-filtered image, Gaussian-blurs it and hands the blurred bitmap to BrowBlurListener.
 * It holds the landmarks, context and callback that every later stage reads back through it.
 */
package com.bramerel.editor.makeup.filter2;

import android.content.Context;
import android.graphics.Bitmap;

import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.render.BitmapFilterTask;

import org.obvivex.lib.filter.OnPostFilteredListener;
import org.obvivex.lib.filter.gpu.newfilter.GPUImageGaussianBlurNewFilter;

class BrowBlur implements OnPostFilteredListener {
    final FacePoints points;
    final Context context;
    final MakeupFilters.FilterCallback callback;

    BrowBlur(FacePoints p, Context c, MakeupFilters.FilterCallback cb) {
        points = p;
        context = c;
        callback = cb;
    }

    @Override
    public void postFiltered(Bitmap result) {
        GPUImageGaussianBlurNewFilter blurFilter = new GPUImageGaussianBlurNewFilter();
        // The pouch chain passes 3.5 as the upper bound here; this stage uses 3.0.
        blurFilter.setBlurSize(GeometryUtil.mapProgress(100, 0.0f, 3.0f));
        BitmapFilterTask.runFilter(result, blurFilter, new BrowBlurListener(this));
    }
}
