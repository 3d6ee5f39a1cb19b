/*
 * Adds, retextures and removes the stereo-face contour and highlight filter in the shared
 * MakeupFilterGroup and reports the resulting chain to the view. start() reuses a StereoFaceFilter
 * already in the group or builds one through MakeupFilters.createSmoothing, then restores both
 * ratios from the saved progress. applyEffect with -1 removes the filter; an available material
 * index adds it once and sets texture suppliers. One progress value drives both ratios, with the
 * shadow ratio capped lower than the highlight ratio.
 */
package com.bramerel.editor.makeup.presenter;

import android.content.Context;

import com.bramerel.editor.makeup.control.GestureController;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.filter2.MakeupFilterGroup;
import com.bramerel.editor.makeup.filter2.MakeupFilters;
import com.bramerel.editor.makeup.filter2.StereoFaceFilter;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FacePointsFilterGroup;
import com.bramerel.editor.makeup.master.libbeautycommon.view.BeautyEditListener;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;
import com.bramerel.editor.makeup.provider.FaceContourMaterials;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

/**
 * Drives the stereo-face filter in the shared MakeupFilterGroup. start() must run first, because
 * applyEffect and applyIntensity use filterManager and stereoFilter without null checks.
 */
public class StereoFacePresenter implements GestureController {

    private final Context context;
    private final BeautyEditListener view;
    private final FacePoints facePoints;

    private MakeupFilterGroup filterManager;
    /**
     * Cached on the first updateView call and reused after that.
     */
    private FacePointsFilterGroup facePointFilter;

    private StereoFaceFilter stereoFilter;

    /**
     * True while stereoFilter is in the shared group, so it is added once.
     */
    private boolean filterAdded = false;

    public StereoFacePresenter(Context context, BeautyEditListener view,
                               FacePoints facePoints) {
        this.context = context;
        this.view = view;
        this.facePoints = facePoints;
    }


    private void updateView() {
        if (facePointFilter == null) {
            facePointFilter = filterManager.getFiltersFrom(stereoFilter);
        }
        if (facePointFilter.hasNoFilters()) {
            view.onFilterApplied(stereoFilter);
        } else {
            view.onFilterApplied(facePointFilter);
        }
    }

    @Override
    public void applyEffect(boolean notify, int... data) {
        // Unlike the blush removal, this removes the filter without checking the render status.
        if (data[0] == -1) {
            filterAdded = false;
            view.onLoadingChanged(false);
            filterManager.removeFilter(StereoFaceFilter.class);

            if (notify) {
                // The view gets the filters after stereoFilter, or null when none remain.
                FacePointsFilterGroup filter = filterManager.getFiltersAfter(stereoFilter);
                if (filter.hasNoFilters()) {
                    view.onFilterApplied(null);
                } else {
                    view.onFilterApplied(filter);
                }
            }

            return;
        }

        // An unavailable material index returns without adding the filter or notifying the view.
        if (!FaceContourMaterials.getInstance().isAvailable(data[0])) {
            return;
        }
        if (!filterAdded) {
            filterAdded = true;
            view.onLoadingChanged(true);
            filterManager.addFilter(stereoFilter);
        }
        // Both suppliers capture data[0]; contour and highlight images are loaded only when the
        // filter requests them.
        stereoFilter.setContourTextureSource(() -> FaceContourMaterials.getInstance().getImage(data[0]));
        stereoFilter.setHighlightTextureSource(() -> FaceContourMaterials.getInstance().getHighlight(data[0]));
        if (notify) {
            updateView();
        }
    }

    @Override
    public void applyIntensity(boolean notify, int... data) {
        // The same progress is mapped twice: the shadow ratio uses an upper bound of 0.7 and the
        // highlight ratio an upper bound of 1.
        stereoFilter.setShadowRatio(GeometryUtil.mapProgress(data[0], 0, 0.7f));
        stereoFilter.setHighLightRatio(GeometryUtil.mapProgress(data[0], 0, 1));
        if (notify)
            updateView();
    }

    @Override
    public void start() {
        filterManager = MakeupFilterGroup.InstanceHolder.get();

        GPUImageFilter filter = filterManager.findFilter(StereoFaceFilter.class);
        // instanceof is false for null, so a missing filter leads to a new one.
        if (filter instanceof StereoFaceFilter) {
            stereoFilter = (StereoFaceFilter) filter;
            filterAdded = true;
            view.onLoadingChanged(true);
        } else {
            // The new filter is not added to the group until applyEffect receives an available
            // index.
            stereoFilter = MakeupFilters.createSmoothing(facePoints, context);
        }
        // Restore the ratios from the saved progress, using the same bounds as applyIntensity.
        stereoFilter.setShadowRatio(GeometryUtil.mapProgress(MakeupStatus.StereoFaceStatus.sCurStereoFaceProgress, 0, 0.7f));
        stereoFilter.setHighLightRatio(GeometryUtil.mapProgress(MakeupStatus.StereoFaceStatus.sCurStereoFaceProgress, 0, 1));
    }

    @Override
    public void stop() {
    }
}
