/*
 * Manages the eyeshadow layer of the shared makeup filter group. start() reuses an EyeshadowFilter
 * found in the group singleton or creates one, then restores its strength from
 * MakeupStatus.EyeShadowStatus. applyEffect() uses only slot 0: -1 removes the filter, and other
 * values update the material and make sure the filter is in the group. applyIntensity() sets the
 * mix strength. For the root view, both calls pass the current chain to the BeautyEditListener.
 * start() must run first so that filterGroup exists.
 */
package com.bramerel.editor.makeup.presenter;

import android.content.Context;

import com.bramerel.editor.makeup.control.GestureController;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.filter2.EyeshadowFilter;
import com.bramerel.editor.makeup.filter2.MakeupFilterGroup;
import com.bramerel.editor.makeup.filter2.MakeupFilters;
import com.bramerel.editor.makeup.master.libbeautycommon.view.BeautyEditListener;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.data.RenderStatus;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FacePointsFilterGroup;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;
import com.bramerel.editor.makeup.provider.EyeshadowMaterial;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

public class EyeshadowController implements GestureController {

    private final BeautyEditListener view;
    private final Context context;

    /**
     * Holds the group from eyeshadowFilter onward, captured by the first refreshView() call.
     */
    private FacePointsFilterGroup filterState;
    private EyeshadowFilter eyeshadowFilter;
    private final FacePoints facePoints;

    /**
     * Whether eyeshadowFilter is currently in filterGroup; it blocks a duplicate add.
     */
    private boolean filterAdded = false;
    private MakeupFilterGroup filterGroup;


    public EyeshadowController(Context context, BeautyEditListener view, FacePoints facePoints) {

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
            filterAdded = false;

            //通知UI 能否编辑
            view.onLoadingChanged(false);

            // The flag is cleared and the UI is told before the filter leaves the group.
            filterGroup.removeFilter(EyeshadowFilter.class);

            if(isRootView) {
                // The view then gets the filters after the eyeshadow, or null if none remain.
                FacePointsFilterGroup mRootFilterGroup = filterGroup.getFiltersAfter(eyeshadowFilter);
                if(mRootFilterGroup.hasNoFilters()) {
                    view.onFilterApplied(null);
                }else{
                    view.onFilterApplied(mRootFilterGroup);
                }
            }

            return;
        }

        // -2 keeps the current bitmap, while any other index must be available or the call stops
        // here.
        if (xxxStatus[0] != -2) {
            if (! EyeshadowMaterial.getInstance().isAvailable(xxxStatus[0])) {
                return ;
            }

            //更新Bitmap素材
            eyeshadowFilter.setBitmapSupplier(() -> EyeshadowMaterial.getInstance().getImage(xxxStatus[0]));
        }


        //有效点击，除“空”
        if(!filterAdded) {
            // Reached by every call that is not a removal and passes the material check, so (true,
            // -2) alone is enough to add the filter.
            filterAdded = true;
            //通知UI 能编辑
            view.onLoadingChanged(true);

            //添加并显示此效果
            filterGroup.addFilter(eyeshadowFilter);
        }


        if (isRootView) {
            refreshView();
        }

    }

    @Override
    public void applyIntensity(boolean isRootView, int...mixCoef) {
        if(eyeshadowFilter != null) {
            // Skipped while eyeshadowFilter is null, which is the case before start().
            eyeshadowFilter.setMixStrength(GeometryUtil.mapProgress(mixCoef[0], 0f, 1f));

            if (isRootView) {
                refreshView();
            }
        }
    }

    private void refreshView() {
        if(filterState == null) {
            FacePointsFilterGroup mFaceFilterGroup = filterGroup.getFiltersFrom(eyeshadowFilter);
            filterState = mFaceFilterGroup;
        }

        // An empty group means the eyeshadow is shown on its own.
        if(filterState.hasNoFilters()) {
            view.onFilterApplied(eyeshadowFilter);
        }else{
            view.onFilterApplied(filterState);
        }
    }

    @Override
    public void start() {
        filterGroup = MakeupFilterGroup.InstanceHolder.get();


        //是否已经查找到filter，显示此filter
        GPUImageFilter result = filterGroup.findFilter(EyeshadowFilter.class);
        // A filter already in the group is reused and marked as added.
        if(result instanceof EyeshadowFilter) {
            eyeshadowFilter = (EyeshadowFilter) result;

            //标识此filter被添加
            filterAdded = true;

            //通知UI 可编辑
            view.onLoadingChanged(true);

        }else{
            //创建filter
            eyeshadowFilter = MakeupFilters.createEyeShadow(facePoints, context);
        }

        //取出数据
        eyeshadowFilter.setMixStrength(GeometryUtil.mapProgress(MakeupStatus.EyeShadowStatus.sCurEyeshadowProgress, 0f, 1f));
    }


    @Override
    public void stop() {

    }

}
