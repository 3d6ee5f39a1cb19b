/*
 * Drives the coloured-lens eye effect on the shared makeup filter group. start() reuses an
 * EyeContactFilter already in the group or creates one through MakeupFilters.createFoundation, and
 * then sets its strength from MakeupStatus.EyeContactStatus. applyEffect swaps the lens image and
 * adds the filter, or removes it on -1. applyIntensity sets the mix and the eye strength. The
 * filter is created synchronously, so the other methods assume start() has set both filterGroup
 * and eyeContactFilter.
 */
package com.bramerel.editor.makeup.presenter;

import android.content.Context;

import com.bramerel.editor.makeup.control.GestureController;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.filter2.EyeContactFilter;
import com.bramerel.editor.makeup.filter2.MakeupFilterGroup;
import com.bramerel.editor.makeup.filter2.MakeupFilters;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.data.RenderStatus;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FacePointsFilterGroup;
import com.bramerel.editor.makeup.master.libbeautycommon.view.BeautyEditListener;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;
import com.bramerel.editor.makeup.provider.EyeContactMaterial;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

public class EyeContactController implements GestureController {
    private MakeupFilterGroup filterGroup;
    private EyeContactFilter eyeContactFilter;
    /**
     * Whether eyeContactFilter is in the group, so that it is added only once.
     */
    private boolean filterAdded = false;
    private FacePointsFilterGroup filterHolder;
    private final FacePoints facePoints;
    private final Context context;
    private final BeautyEditListener view;

    public EyeContactController(Context context, BeautyEditListener view, FacePoints facePoints) {
        this.context = context;
        this.view = view;
        this.facePoints = facePoints;
    }

    @Override
    public void start() {
        GPUImageFilter filter = (filterGroup = MakeupFilterGroup.InstanceHolder.get()).findFilter(EyeContactFilter.class);
        if (filter instanceof EyeContactFilter) {
            eyeContactFilter = (EyeContactFilter) filter;
            filterAdded = true;
            view.onLoadingChanged(true);
        } else {
            // A newly created filter is not added here. The first applyEffect that does not remove
            // it adds it.
            eyeContactFilter = MakeupFilters.createFoundation(facePoints, context);
        }
        eyeContactFilter.setMixCoef(GeometryUtil.mapProgress(MakeupStatus.EyeContactStatus.sCurEyeContactColorProgress, 0f, 1.3f));
    }

    @Override
    public void stop() {

    }

    @Override
    public void applyEffect(boolean needRefresh, int... params) {
        // Removal needs a finished GPU render. Otherwise -1 goes on to the availability check
        // below.
        if (params[0] == -1 && RenderStatus.isFinishGPURender) {
            //用户取消选择美瞳，且OpenGL处理完了。
            filterAdded = false;
            view.onLoadingChanged(false);
            filterGroup.removeFilter(EyeContactFilter.class);
            if (needRefresh) {
                FacePointsFilterGroup group = filterGroup.getFiltersAfter(eyeContactFilter);
                if (group.hasNoFilters()) {
                    view.onFilterApplied(null);
                } else {
                    view.onFilterApplied(group);
                }
            }
            return;
        }
        if (params[0] != -2) {
            //用户选中了美瞳
            if (!EyeContactMaterial.getInstance().isAvailable(params[0])){
                return;
            }
            //设置美瞳图片资源
            eyeContactFilter.setRightSource(() -> EyeContactMaterial.getInstance().getImage(params[0]));
        }
        // Any call that reaches here, including one with -2, adds the filter if it is missing.
        if (!filterAdded) {
            filterAdded = true;
            view.onLoadingChanged(true);
            filterGroup.addFilter(eyeContactFilter);
        }
        if (needRefresh) {
            refreshView();
        }
    }

    @Override
    public void applyIntensity(boolean needRefresh, int... params) {
        if (params[0] != -2) {
            // A value of -2 leaves a setting unchanged. Mix maps onto 0–1.3 and eye strength onto
            // 0.15–0.31.
            eyeContactFilter.setMixCoef(GeometryUtil.mapProgress(params[0], 0f, 1.3f));
        }
        if (params.length > 1 && params[1] != -2) {
            eyeContactFilter.setEyeStrength( GeometryUtil.mapProgress(params[1], 0.15f, 0.31f));
        }
        if (needRefresh) {
            refreshView();
        }
    }
    private void refreshView() {
        // Built on the first call and reused afterwards. When no filters follow, only the eye
        // filter is passed to the view.
        if (filterHolder == null) {
            filterHolder = filterGroup.getFiltersFrom(eyeContactFilter);
        }
        if (filterHolder.hasNoFilters()) {
            view.onFilterApplied(eyeContactFilter);
        } else {
            view.onFilterApplied(filterHolder);
        }
    }
}
