/*
 * Adds, updates and removes one blush filter in the shared MakeupFilterGroup and reports the
 * resulting chain to the view. start() must run first: it fetches the shared group, reuses a
 * BlushFilter already in it or creates one, and restores mix and colour from MakeupStatus.
 * applyEffect then changes the texture or colour, or removes the filter, and applyIntensity
 * changes the mix. Both push the chain to the view when notify is true.
 */
package com.bramerel.editor.makeup.presenter;

import android.content.Context;

import com.bramerel.editor.makeup.control.GestureController;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.filter2.BlushFilter;
import com.bramerel.editor.makeup.filter2.MakeupFilterGroup;
import com.bramerel.editor.makeup.filter2.MakeupFilters;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.data.RenderStatus;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FacePointsFilterGroup;
import com.bramerel.editor.makeup.master.libbeautycommon.view.BeautyEditListener;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;
import com.bramerel.editor.makeup.provider.BlushMaterial;
import com.bramerel.editor.makeup.provider.LipColorPalette;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

public class BlushPresenter implements GestureController {

    private final Context context;
    private final BeautyEditListener view;
    private final FacePoints facePoints;

    private MakeupFilterGroup filterManager;
    private FacePointsFilterGroup filter;

    private BlushFilter blushFilter;
    /**
     * True while blushFilter sits in the shared group; start() sets it when it finds an existing
     * filter, so applyEffect never adds it twice.
     */
    private boolean filterAdded = false;

    public BlushPresenter(Context context, BeautyEditListener view, FacePoints facePoints) {
        this.context = context;
        this.view = view;
        this.facePoints = facePoints;
    }

    private void updateView() {
        if (filter == null) {
            // The sub-group from blushFilter onward is fetched on the first call and cached; later
            // calls reuse it.
            filter = filterManager.getFiltersFrom(blushFilter);
        }
        // An empty sub-group means the view gets the bare blushFilter instead.
        if (filter.hasNoFilters()) {
            view.onFilterApplied(blushFilter);
        } else {
            view.onFilterApplied(filter);
        }
    }

    @Override
    public void applyEffect(boolean notify, int... data) {
        // delete
        if (data[0] == -1 && RenderStatus.isFinishGPURender) {
            filterManager.removeFilter(BlushFilter.class);
            filterAdded = false;
            view.onLoadingChanged(false);

            if (notify) {
                // After removal the view gets the filters that followed blush, or null when none
                // remain.
                FacePointsFilterGroup filter = filterManager.getFiltersAfter(blushFilter);
                if (filter.hasNoFilters()) {
                    view.onFilterApplied(null);
                } else {
                    view.onFilterApplied(filter);
                }
            }
            return;
            // update texture and color
        } else if (data[0] != -2 && BlushMaterial.getInstance().isAvailable(data[0])) {
            blushFilter.setBlushBitmapSource(() -> BlushMaterial.getInstance().getImage(data[0]));
        }
        // data[1] is an optional colour index; -1 and -2 both leave the colour unchanged.
        if (data.length > 1 && data[1] != -2 && data[1] != -1) {
            blushFilter.setBlushColor(LipColorPalette.getInstance().getColorFloats(data[1]));
        }

        // The first non-removal call adds the filter and turns the loading indicator on.
        if (!filterAdded) {
            filterAdded = true;
            filterManager.addFilter(blushFilter);
            view.onLoadingChanged(true);
        }

        if (notify) {
            updateView();
        }
    }

    @Override
    public void applyIntensity(boolean notify, int... data) {
        // data[0] is passed to mapProgress with bounds 0 and 1, the same as in start().
        blushFilter.setMixturePercent(GeometryUtil.mapProgress(data[0], 0, 1f));
        if (notify)
            updateView();
    }

    @Override
    public void start() {

        filterManager = MakeupFilterGroup.InstanceHolder.get();

        // instanceof is false for null, so a missing filter leads to a new one being created.
        GPUImageFilter filter = filterManager.findFilter(BlushFilter.class);
        if (filter instanceof BlushFilter) {
            blushFilter = (BlushFilter) filter;
            filterAdded = true;
            view.onLoadingChanged(true);
        } else {
            // A new filter is not added to the group here; applyEffect adds it.
            blushFilter = MakeupFilters.createBlush(facePoints, context);
        }

        // Mix and colour come from the saved MakeupStatus values, so a reused or new filter starts
        // from the last selection.
        blushFilter.setMixturePercent(GeometryUtil.mapProgress(MakeupStatus.BlushStatus.sCurBlushProgress, 0, 1));
        blushFilter.setBlushColor(LipColorPalette.getInstance().getColorFloats(MakeupStatus.BlushStatus.sCurSelectBlushColorPos));
    }

    @Override
    public void stop() {
    }
}
