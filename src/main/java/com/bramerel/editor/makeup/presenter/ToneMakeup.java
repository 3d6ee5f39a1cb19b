/*
 * Adjusts skin tone with a SkinColorFilter held in the shared MakeupFilterGroup. start() reuses a
 * SkinColorFilter already in the group, or builds a new one with createDegloss without adding it.
 * The filter joins the group on the first intensity other than -1. applyIntensity sets the blend
 * coefficient and, with force, sends the view either the filter alone or the group built from it.
 */
package com.bramerel.editor.makeup.presenter;

import android.content.Context;

import com.bramerel.editor.makeup.control.Lifecycle;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.gesture.listener.IntensityAdjustable;
import com.bramerel.editor.makeup.filter2.MakeupFilterGroup;
import com.bramerel.editor.makeup.filter2.MakeupFilters;
import com.bramerel.editor.makeup.filter2.SkinColorFilter;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FacePointsFilterGroup;
import com.bramerel.editor.makeup.master.libbeautycommon.view.BeautyEditListener;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

public class ToneMakeup implements Lifecycle, IntensityAdjustable {
    private final Context context;
    private final BeautyEditListener makeupView;
    private final FacePoints facePoints;
    private SkinColorFilter toneFilter;
    private MakeupFilterGroup chain;
    /**
     * True once toneFilter belongs to the chain, whether start() found it there or applyIntensity
     * added it. This keeps the filter from being added twice.
     */
    private boolean initialized = false;
    /**
     * Built on the first attachFilter call and reused afterwards.
     */
    private FacePointsFilterGroup filterWrapper;

    public ToneMakeup(Context context, BeautyEditListener view, FacePoints facePoints) {
        this.context = context;
        this.makeupView = view;
        this.facePoints = facePoints;
    }

    @Override
    public void start() {
        chain = MakeupFilterGroup.InstanceHolder.get();
        GPUImageFilter colorFilter = chain.findFilter(SkinColorFilter.class);
        if (colorFilter != null && colorFilter instanceof SkinColorFilter) {
            toneFilter = (SkinColorFilter) colorFilter;
            initialized = true;
        } else {
            toneFilter = MakeupFilters.createDegloss(facePoints, context);
        }
    }

    @Override
    public void stop() {

    }

    /**
     * When the group built from toneFilter has no filters, the view gets the bare filter;
     * otherwise it gets the whole group.
     */
    private void attachFilter() {
        if (filterWrapper == null) {
            filterWrapper = chain.getFiltersFrom(toneFilter);
        }
        if (filterWrapper.hasNoFilters()) {
            makeupView.onFilterApplied(toneFilter);
        } else {
            makeupView.onFilterApplied(filterWrapper);
        }
    }

    @Override
    public void applyIntensity(boolean force, int... params) {
        if (params[0] == -1) {
            // -1 turns the tone off by setting the blend to zero. The filter is neither added to
            // nor removed from the chain here.
            toneFilter.setMixCoef(0f);
            if (force) {
                attachFilter();
            }
            return;
        }

        if (!initialized) {
            initialized = true;
            chain.addFilter(toneFilter);
        }

        // Slider progress is mapped into 0 to 0.34, which caps how strongly the tone filter blends
        // in.
        float progress = GeometryUtil.mapProgress(params[0], 0.0f, 0.34f);
        toneFilter.setMixCoef(progress);
        if (force) {
            attachFilter();
        }
    }


}
