/*
 * Drives the pouch-removal filter from an intensity slider using the shared MakeupFilterGroup.
 * start reuses a PouchRemoveFilter already in the group. Otherwise it asks MakeupFilters to create
 * one and only receives it later through a callback, so smoothFilter can be null until then.
 * applyIntensity sets the filter's mix coefficient and adds the filter to its slot once. Previews
 * render the chain from the PouchRemoveFilter slot onward.
 */
package com.bramerel.editor.makeup.presenter;

import android.content.Context;

import com.bramerel.editor.makeup.gesture.listener.IntensityAdjustable;
import com.bramerel.editor.makeup.control.Lifecycle;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.filter2.MakeupFilterGroup;
import com.bramerel.editor.makeup.filter2.MakeupFilters;
import com.bramerel.editor.makeup.filter2.PouchRemoveFilter;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FacePointsFilterGroup;
import com.bramerel.editor.makeup.master.libbeautycommon.view.BeautyEditListener;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

public class FaceSmoothPresenter implements IntensityAdjustable,Lifecycle {

    private final BeautyEditListener renderView;
    private final Context context;
    private final FacePoints facePoints;
    private MakeupFilterGroup filterChain;
    private FacePointsFilterGroup groupFilter;
    private PouchRemoveFilter smoothFilter;

    private boolean filterApplied = false;


    public FaceSmoothPresenter(Context context, BeautyEditListener renderView, FacePoints facePoints) {
        this.context = context;
        this.renderView = renderView;
        this.facePoints = facePoints;
    }



    /**
     * Built once, from slot 2 (PouchRemoveFilter) to the end of the shared chain, and cached; an
     * empty result means the slot is still empty, so the filter is drawn alone.
     */
    private void applyFilter() {
        if (groupFilter == null) {
            groupFilter = filterChain.getFiltersFrom(this.smoothFilter);
        }
        if (groupFilter.hasNoFilters()) {
            renderView.onFilterApplied(this.smoothFilter);
        } else {
            renderView.onFilterApplied(groupFilter);
        }
    }

    @Override
    public void applyIntensity(boolean preview, int... values) {
        // Slider input that arrives before the callback has delivered the filter is dropped.
        if(smoothFilter==null){
            return;
        }
        // -1 sets the mix to 0 but leaves the group unchanged.
        if (values[0]==-1) {
            smoothFilter.setMixCoef(0);

            if (preview) {
                applyFilter();
            }
            return;
        }
        if (!filterApplied) {
            filterApplied = true;
            filterChain.addFilter(this.smoothFilter);
        }
        // mapProgress gets the slider value with bounds 0 and 1, and its result is the mix
        // coefficient.
        float level = GeometryUtil.mapProgress(values[0], 0.0f, 1f);
        smoothFilter.setMixCoef(level);

        if (preview) {
            applyFilter();
        }
    }

    @Override
    public void start() {
        filterChain = MakeupFilterGroup.InstanceHolder.get();
        GPUImageFilter filter = filterChain.findFilter(PouchRemoveFilter.class);
        if (filter != null&&filter instanceof PouchRemoveFilter) {
            smoothFilter = (PouchRemoveFilter) filter;
            filterApplied = true;
        } else {
            // filterApplied stays false here, so applyIntensity adds the filter to the group
            // later. The loading dialog covers the panel until the filter is there.
            renderView.onReset();
            MakeupFilters.createPouchRemoval(facePoints, context, new MakeupFilters.FilterCallback<PouchRemoveFilter>() {

                @Override
                public void onFilterCreated(PouchRemoveFilter filter) {
                    // Runs when creation finishes: it stores the filter for applyIntensity and
                    // ends, with onDismiss, the reset started before the call.
                    smoothFilter = filter;
                    renderView.onDismiss();
                }
            });

        }
    }

    @Override
    public void stop() {

    }

}
