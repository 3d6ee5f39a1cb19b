/*
 * Controls teeth whitening through one SmoothFilter kept in the shared MakeupFilterGroup. start
 * picks up an existing SmoothFilter or creates one. applyIntensity adds it to the group on first
 * use and sets its mix. updateView then sends the view either the filter alone or the group built
 * from it.
 */
package com.bramerel.editor.makeup.presenter;

import android.content.Context;

import com.bramerel.editor.makeup.gesture.listener.IntensityAdjustable;
import com.bramerel.editor.makeup.control.Lifecycle;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.filter2.MakeupFilterGroup;
import com.bramerel.editor.makeup.filter2.MakeupFilters;
import com.bramerel.editor.makeup.filter2.SmoothFilter;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FacePointsFilterGroup;
import com.bramerel.editor.makeup.master.libbeautycommon.view.BeautyEditListener;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

public class TeethWhiteningController implements Lifecycle, IntensityAdjustable {

    private final Context context;
    private final BeautyEditListener view;
    private final FacePoints facePoints;
    /**
     * True once teethFilter is in the shared group, so the filter is added only once.
     */
    private boolean applied = false;
    private SmoothFilter teethFilter;
    private MakeupFilterGroup filterManager;
    private FacePointsFilterGroup filterGroup;

    public TeethWhiteningController(Context context, BeautyEditListener view,
                                    FacePoints facePoints) {
        this.context = context;
        this.view = view;
        this.facePoints = facePoints;
    }

    /**
     * The group from getFiltersFrom is fetched once and cached, and later calls reuse it.
     */
    private void updateView() {
        if (filterGroup == null) {
            filterGroup = filterManager.getFiltersFrom(teethFilter);
        }
        if (filterGroup.hasNoFilters()) {
            view.onFilterApplied(teethFilter);
        } else {
            view.onFilterApplied(filterGroup);
        }
    }

    @Override
    public void applyIntensity(boolean finish, int... args) {
        // -1 turns whitening off by setting the mix to zero; the filter stays in the group.
        if (args[0] == -1) {
            teethFilter.setMixCoef(0.0f);
            if (finish) {
                updateView();
            }
            return;
        }
        if (!applied) {
            applied = true;
            filterManager.addFilter(teethFilter);
        }
        // Passes 0 and 0.35 as bounds to GeometryUtil.mapProgress; the theme loader uses the same
        // 0.35 factor for teeth whitening.
        teethFilter.setMixCoef(GeometryUtil.mapProgress(args[0], 0.0f, 0.35f));
        if (finish) {
            updateView();
        }
    }

    /**
     * Must run before applyIntensity, which dereferences teethFilter and filterManager.
     */
    @Override
    public void start() {
        filterManager = MakeupFilterGroup.InstanceHolder.get();
        GPUImageFilter whiting = filterManager.findFilter(SmoothFilter.class);
        // A SmoothFilter found here is already in the group, so applied is set to stop it from
        // being added again.
        if (whiting != null && whiting instanceof SmoothFilter) {
            teethFilter = (SmoothFilter) whiting;
            applied = true;
        } else {
            teethFilter = MakeupFilters.createWhiteTeeth(facePoints, context);
        }

    }

    @Override
    public void stop() {
    }
}
