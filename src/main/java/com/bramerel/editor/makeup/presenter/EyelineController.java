/*
 * Controls the eyeliner layer inside the shared makeup filter group. start() picks up an existing
 * EyelineMakeupFilter from the group singleton or builds a new one, then restores tint and
 * strength from MakeupStatus.EyeLineStatus. applyEffect() turns slot 0 into a material change or a
 * removal and slot 1 into a tint from EyelinerColorPalette. applyIntensity() adjusts the mix
 * strength. Root-view calls push the resulting filter chain to the BeautyEditListener. All methods
 * rely on start() having set filterGroup and eyelinerFilter.
 */
package com.bramerel.editor.makeup.presenter;

import android.content.Context;

import com.bramerel.editor.makeup.control.GestureController;
import com.bramerel.editor.makeup.filter2.EyelineMakeupFilter;
import com.bramerel.editor.makeup.filter2.MakeupFilterGroup;
import com.bramerel.editor.makeup.filter2.MakeupFilters;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.master.libbeautycommon.view.BeautyEditListener;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.data.RenderStatus;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FacePointsFilterGroup;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;
import com.bramerel.editor.makeup.provider.EyelinerColorPalette;
import com.bramerel.editor.makeup.provider.EyelinerMaterial;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

public class EyelineController implements GestureController {

    private final BeautyEditListener view;
    private final Context context;

    /**
     * Lazily filled by refreshView() with the group starting at eyelinerFilter, then kept for
     * later refreshes.
     */
    private FacePointsFilterGroup filterState;
    private EyelineMakeupFilter eyelinerFilter;

    private final FacePoints facePoints;

    /**
     * Mirrors whether eyelinerFilter is in filterGroup; the add paths check it so the filter is
     * inserted once.
     */
    private boolean filterAdded = false;
    private MakeupFilterGroup filterGroup;


    public EyelineController(Context context, BeautyEditListener view, FacePoints facePoints) {
        this.context = context;
        this.view = view;
        this.facePoints = facePoints;
    }


    /**
     *
     * @param isRootView 是否是根View，如果是说明当前效果处理要通知前端更改UI
     * @param xxxStatus 当前item的data status
     *
     */
    @Override
    public void applyEffect(final boolean isRootView, int...xxxStatus) {
        //点击了空效果
        if (xxxStatus[0] == -1 && RenderStatus.isFinishGPURender) {
            //此效果没有被按下，要移除此filter
            filterGroup.removeFilter(EyelineMakeupFilter.class);
            filterAdded = false;

            //通知UI 能否编辑
            view.onLoadingChanged(false);

            if(isRootView) {
                // The view is given the filters after the eyeliner, or null when the chain is now
                // empty.
                FacePointsFilterGroup mRootFilterGroup = filterGroup.getFiltersAfter(eyelinerFilter);
                if(mRootFilterGroup.hasNoFilters()) {
                    view.onFilterApplied(null);
                }else{
                    view.onFilterApplied(mRootFilterGroup);
                }
            }

            return ;
        }


        // -2 means no material change. Otherwise an unavailable index returns early, skipping the
        // tint and the refresh.
        if (xxxStatus[0] != -2) {
            if (! EyelinerMaterial.getInstance().isAvailable(xxxStatus[0])) {
                return ;
            }

            //要显示此效果
            if(!filterAdded) {
                filterGroup.addFilter(eyelinerFilter);
                filterAdded = true;
                //通知UI 能编辑
                view.onLoadingChanged(true);
            }
            //更新bitmap
            eyelinerFilter.setBitmapSource(() -> EyelinerMaterial.getInstance().getImage(xxxStatus[0]));
        }

        // The tint changes only for real palette indexes. For example, (false, -2, 5) adds the
        // filter if needed and tints with entry 5, without refreshing the view.
        if (xxxStatus.length > 1 && xxxStatus[1] != -2 && xxxStatus[1] != -1) {
            if(!filterAdded) {
                //添加并显示此效果
                filterGroup.addFilter(eyelinerFilter);
                filterAdded = true;

                //通知UI 能编辑
                view.onLoadingChanged(true);
            }
            eyelinerFilter.setTintColor(EyelinerColorPalette.getInstance().getColorFloats(xxxStatus[1]));
        }

        if (isRootView) {
            refreshView();
        }

    }

    @Override
    public void applyIntensity(boolean isRootView, int...mixCoef) {
        // Null until start() has run, and the null check turns an early call into a no-op.
        if(eyelinerFilter != null) {
            eyelinerFilter.setMixStrength(GeometryUtil.mapProgress(mixCoef[0], 0f, 1f));

            if (isRootView) {
                refreshView();
            }
        }
    }

    /**
     * Sends the group from the eyeliner onward, or only the eyeliner when that group holds no
     * filters.
     */
    private void refreshView() {
        if(filterState == null) {
            FacePointsFilterGroup mFaceFilterGroup = filterGroup.getFiltersFrom(eyelinerFilter);
            filterState = mFaceFilterGroup;
        }

        if(filterState.hasNoFilters()) {
            view.onFilterApplied(eyelinerFilter);
        }else{
            view.onFilterApplied(filterState);
        }
    }

    @Override
    public void start() {
        filterGroup = MakeupFilterGroup.InstanceHolder.get();

        //是否已经查找到filter，显示此filter
        GPUImageFilter result = filterGroup.findFilter(EyelineMakeupFilter.class);
        // A filter already in the group counts as added and keeps its material.
        if(result instanceof EyelineMakeupFilter) {
            eyelinerFilter = (EyelineMakeupFilter)result;

            //标识此filter被添加
            filterAdded = true;

            //通知UI 可编辑
            view.onLoadingChanged(true);

        }else{
            //创建filter
            eyelinerFilter = MakeupFilters.createEyeline(facePoints, context);
        }

        //取出数据
        eyelinerFilter.setTintColor(EyelinerColorPalette.getInstance().getColorFloats(MakeupStatus.EyeLineStatus.sCurSelectEyelineColorPos));
        // Tint and strength are reloaded from EyeLineStatus on each start.
        eyelinerFilter.setMixStrength(GeometryUtil.mapProgress(MakeupStatus.EyeLineStatus.sCurEyelineProgress, 0f, 1f));
    }


    @Override
    public void stop() {

    }

}
