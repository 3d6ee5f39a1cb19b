/*
 * Drives the face-ratio effect from an intensity slider. start takes the shared MakeupFilterGroup
 * and reuses a FaceRatioFilter already in it, or builds one with createNoseShadow without adding
 * it yet; start must run before applyIntensity. applyIntensity adds the filter to its slot on the
 * first real value and sets its ratio. For previews, it hands the render view the chain from the
 * FaceRatioFilter slot onward.
 */
package com.bramerel.editor.makeup.presenter;

import android.content.Context;

import com.bramerel.editor.makeup.gesture.listener.IntensityAdjustable;
import com.bramerel.editor.makeup.control.Lifecycle;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.filter2.FaceRatioFilter;
import com.bramerel.editor.makeup.filter2.MakeupFilterGroup;
import com.bramerel.editor.makeup.filter2.MakeupFilters;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FacePointsFilterGroup;
import com.bramerel.editor.makeup.master.libbeautycommon.view.BeautyEditListener;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

public class FaceEffectPresenter implements IntensityAdjustable,Lifecycle {
    private final BeautyEditListener renderView;
    private final Context context;
    private final FacePoints facePoints;
    private MakeupFilterGroup filterChain;
    private FacePointsFilterGroup groupFilter;

    /**
     * The FaceRatioFilter being adjusted; filterApplied records whether it is already in the
     * shared group.
     */
    private FaceRatioFilter hairPresenter;
    private boolean filterApplied = false;


    public FaceEffectPresenter(Context context, BeautyEditListener renderView, FacePoints facePoints) {
        this.context = context;
        this.renderView = renderView;
        this.facePoints = facePoints;
    }





    /**
     * The sub-chain is built once and cached; if it holds no filters, as when the slot is still
     * empty, the filter is rendered on its own.
     */
    private void applyFilter() {
        if (groupFilter == null) {
            groupFilter = filterChain.getFiltersFrom(this.hairPresenter);
        }
        if (groupFilter.hasNoFilters()) {
            renderView.onFilterApplied(this.hairPresenter);
        } else {
            renderView.onFilterApplied(groupFilter);
        }
    }

    @Override
    public void applyIntensity(boolean preview, int... values) {
        // -1 zeroes the ratio without adding the filter to the group.
        if (values[0]==-1) {
            hairPresenter.setRatio(0);

            if (preview) {
                applyFilter();
            }
            return;
        }
        if (!filterApplied) {
            filterApplied = true;
            filterChain.addFilter(this.hairPresenter);
        }
        // mapProgress gets the slider value with bounds 0 and 0.11, and its result becomes the
        // ratio.
        float level = GeometryUtil.mapProgress(values[0], 0.0f, 0.11f);
        hairPresenter.setRatio(level);

        if (preview) {
            applyFilter();
        }
    }

    @Override
    public void start() {
        filterChain = MakeupFilterGroup.InstanceHolder.get();
        GPUImageFilter filter = filterChain.findFilter(FaceRatioFilter.class);
        if (filter != null&&filter instanceof FaceRatioFilter) {
            hairPresenter = (FaceRatioFilter) filter;
            filterApplied = true;
        } else {
            hairPresenter = MakeupFilters.createNoseShadow(facePoints, context);
        }
    }

    @Override
    public void stop() {

    }

}
