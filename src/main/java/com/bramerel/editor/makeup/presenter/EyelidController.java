/*
 * Drives the eyelid warp layer in the shared makeup filter group. start() fetches the group
 * singleton and reuses an existing EyelidWarpFilter or creates one. applyEffect() reads slot 0 as
 * a material index and slot 1 as a palette index, adding or removing the filter as needed.
 * applyIntensity() sets the mix strength. When isRootView is true, each change ends by handing the
 * current chain to the BeautyEditListener. start() has to come first, because filterGroup and
 * eyelidFilter are unset until then.
 */
package com.bramerel.editor.makeup.presenter;

import android.content.Context;

import com.bramerel.editor.makeup.control.GestureController;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.filter2.EyelidWarpFilter;
import com.bramerel.editor.makeup.filter2.MakeupFilterGroup;
import com.bramerel.editor.makeup.filter2.MakeupFilters;
import com.bramerel.editor.makeup.master.libbeautycommon.view.BeautyEditListener;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.data.RenderStatus;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FacePointsFilterGroup;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;
import com.bramerel.editor.makeup.provider.EyeShadowColorPalette;
import com.bramerel.editor.makeup.provider.EyelidMaterial;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

public class EyelidController implements GestureController {

    private final BeautyEditListener view;
    private final Context context;

    private FacePointsFilterGroup filterState;
    private EyelidWarpFilter eyelidFilter;

    private final FacePoints facePoints;

    /**
     * Tracks whether eyelidFilter is in filterGroup, so the add and the onLoadingChanged(true)
     * call happen once per add cycle.
     */
    private boolean filterAdded = false;
    private MakeupFilterGroup filterGroup;


    public EyelidController(Context context, BeautyEditListener view, FacePoints facePoints) {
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
        // The empty item (-1) removes the filter, but only after the GPU render has finished.
        // Before that, -1 goes on to the availability check.
        if (xxxStatus[0] == -1 && RenderStatus.isFinishGPURender) {
            //此效果没有被按下，要移除此filter
            filterGroup.removeFilter(EyelidWarpFilter.class);
            filterAdded = false;

            //通知UI 能否编辑
            view.onLoadingChanged(false);

            if(isRootView) {
                // With the eyelid filter gone, the view receives the filters after it, or null if
                // nothing is left.
                FacePointsFilterGroup mRootFilterGroup = filterGroup.getFiltersAfter(eyelidFilter);
                if(mRootFilterGroup.hasNoFilters()) {
                    view.onFilterApplied(null);
                }else{
                    view.onFilterApplied(mRootFilterGroup);
                }
            }

            return ;
        }


        // -2 keeps the current material. Any other index must be available, or the call returns
        // early without touching color or the view.
        if (xxxStatus[0] != -2) {
            if (!EyelidMaterial.getInstance().isAvailable(xxxStatus[0])) {
                return ;
            }

            //要显示此效果
            if(!filterAdded) {
                filterGroup.addFilter(eyelidFilter);
                filterAdded = true;
                //通知UI 能编辑
                view.onLoadingChanged(true);
            }
            //更新bitmap
            eyelidFilter.setBitmapProvider(() -> EyelidMaterial.getInstance().getImage(xxxStatus[0]));
        }

        // Both -2 and -1 in slot 1 leave the color alone. For example, (true, 2, -1) sets material
        // 2 and keeps the previous color.
        if (xxxStatus.length > 1 && xxxStatus[1] != -2 && xxxStatus[1] != -1) {
            if(!filterAdded) {
                //添加并显示此效果
                filterGroup.addFilter(eyelidFilter);
                filterAdded = true;

                //通知UI 能编辑
                view.onLoadingChanged(true);
            }
            eyelidFilter.setColor(EyeShadowColorPalette.getInstance().getColorFloats(xxxStatus[1]));
        }

        if (isRootView) {
            refreshView();
        }

    }

    @Override
    public void applyIntensity(boolean isRootView, int...mixCoef) {
        // Slot 0 is passed through mapProgress with bounds 0 and 1 before it becomes the mix
        // strength.
        eyelidFilter.setMixStrength(GeometryUtil.mapProgress(mixCoef[0], 0f, 1f));

        if (isRootView) {
            refreshView();
        }
    }


    private void refreshView() {
        // The group is captured once from this filter onward and reused on later refreshes.
        if(filterState == null) {
            FacePointsFilterGroup mFaceFilterGroup = filterGroup.getFiltersFrom(eyelidFilter);
            filterState = mFaceFilterGroup;
        }

        if(filterState.hasNoFilters()) {
            view.onFilterApplied(eyelidFilter);
        }else{
            view.onFilterApplied(filterState);
        }
    }


    @Override
    public void start() {
        filterGroup = MakeupFilterGroup.InstanceHolder.get();

        //是否已经查找到filter，显示此filter
        GPUImageFilter result = filterGroup.findFilter(EyelidWarpFilter.class);
        if(result instanceof  EyelidWarpFilter) {
            eyelidFilter = (EyelidWarpFilter)result;

            //标识此filter被添加
            filterAdded = true;

            //通知UI 可编辑
            view.onLoadingChanged(true);

        }else{
            //创建filter
            eyelidFilter = MakeupFilters.createEyelid(facePoints, context);
            // Only a newly built filter gets the 0,0,0,1 color. A reused filter keeps whatever
            // color it already had.
            eyelidFilter.setColor(new float[]{0, 0, 0, 1});
        }

        //取出数据
        eyelidFilter.setMixStrength(GeometryUtil.mapProgress(MakeupStatus.EyeLidStatus.sCurEyelidProgress, 0f, 1f));
    }


    @Override
    public void stop() {

    }

}
