/*
 * Drives the eyelash layer in the shared makeup filter group from UI picks. start() binds to the
 * group singleton and either reuses an eyelash filter already in it or builds one, seeding color
 * and strength from MakeupStatus.EyeLashStatus. applyEffect() adds, retextures, recolors or
 * removes that filter, and applyIntensity() sets its mix coefficient; both push the resulting
 * chain to the BeautyEditListener for the root view. start() must run before the other calls,
 * since it sets filterGroup and eyelashFilter.
 */
package com.bramerel.editor.makeup.presenter;

import android.content.Context;

import com.bramerel.editor.makeup.control.GestureController;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.filter2.EyelashFilter;
import com.bramerel.editor.makeup.filter2.MakeupFilterGroup;
import com.bramerel.editor.makeup.filter2.MakeupFilters;
import com.bramerel.editor.makeup.master.libbeautycommon.view.BeautyEditListener;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.data.RenderStatus;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FacePointsFilterGroup;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;
import com.bramerel.editor.makeup.provider.EyeShadowColorPalette;
import com.bramerel.editor.makeup.provider.EyelashMaterial;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

public class EyelashController implements GestureController {

    private final BeautyEditListener view;
    private final Context context;

    /**
     * Built on the first refreshView() call and reused afterwards; nothing here resets it.
     */
    private FacePointsFilterGroup filterState;
    private EyelashFilter eyelashFilter;
    private final FacePoints facePoints;

    /**
     * True while eyelashFilter sits in filterGroup; it stops a second add and gates the
     * onLoadingChanged(true) call.
     */
    private boolean filterAdded = false;
    private MakeupFilterGroup filterGroup;


    public EyelashController(Context context, BeautyEditListener view, FacePoints facePoints) {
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
        // -1 in slot 0 is the empty item. Removal only happens once RenderStatus.isFinishGPURender
        // is set; otherwise -1 falls through to the availability check below.
        if (xxxStatus[0] == -1 && RenderStatus.isFinishGPURender) {
            //此效果没有被按下，要移除此filter
            filterGroup.removeFilter(EyelashFilter.class);
            filterAdded = false;

            //通知UI 能否编辑
            view.onLoadingChanged(false);

            if(isRootView) {
                // The view gets the filters after this one, or null when none remain, so the
                // preview drops the eyelash layer.
                FacePointsFilterGroup mRootFilterGroup = filterGroup.getFiltersAfter(eyelashFilter);
                if(mRootFilterGroup.hasNoFilters()) {
                    view.onFilterApplied(null);
                }else{
                    view.onFilterApplied(mRootFilterGroup);
                }
            }
            return ;
        }

        //更新Bitmap素材
        if (xxxStatus[0] != -2) {
            // An unavailable index ends the call with no color change and no refresh.
            if (! EyelashMaterial.getInstance().isAvailable(xxxStatus[0])) {
                return ;
            }

            //要显示此效果
            if(!filterAdded) {
                filterGroup.addFilter(eyelashFilter);
                filterAdded = true;
                //通知UI 能编辑
                view.onLoadingChanged(true);
            }

            //更新Bitmap素材
            eyelashFilter.loadEyelashTexture(() -> EyelashMaterial.getInstance().getImage(xxxStatus[0]));
        }

        // Slot 1 is the palette index, and any value but -2 is applied. The filter is also added
        // here if the material step did not add it.
        if (xxxStatus.length > 1 && xxxStatus[1] != -2) {
            //更新颜色参数
            eyelashFilter.setColor(EyeShadowColorPalette.getInstance().getColorFloats(xxxStatus[1]));

            if(!filterAdded){
                filterAdded = true;
                //通知UI 能编辑
                view.onLoadingChanged(true);
                //添加并显示此效果
                filterGroup.addFilter(eyelashFilter);
            }
        }

        if (isRootView) {
            refreshView();
        }

    }

    @Override
    public void applyIntensity(boolean isRootView, int...mixCoef) {
        eyelashFilter.setMixCoef(GeometryUtil.mapProgress(mixCoef[0], 0f, 1f));

        if (isRootView) {
            refreshView();
        }
    }

    /**
     * Sends the view the group from this filter onward, or the bare filter when that group is
     * empty.
     */
    private void refreshView() {
        if(filterState == null) {
            FacePointsFilterGroup mFaceFilterGroup = filterGroup.getFiltersFrom(eyelashFilter);
            filterState = mFaceFilterGroup;
        }

        if(filterState.hasNoFilters()) {
            view.onFilterApplied(eyelashFilter);
        }else{
            view.onFilterApplied(filterState);
        }
    }

    @Override
    public void start() {
        filterGroup = MakeupFilterGroup.InstanceHolder.get();

        //是否已经查找到filter，显示此filter
        GPUImageFilter result = filterGroup.findFilter(EyelashFilter.class);
        // A filter left in the group from an earlier session is reused with its state and counted
        // as added.
        if(result instanceof EyelashFilter) {
            eyelashFilter = (EyelashFilter) result;

            //标识此filter被添加
            filterAdded = true;

            //通知UI 可编辑
            view.onLoadingChanged(true);

        }else{
            //创建filter
            eyelashFilter = MakeupFilters.createEyelash(facePoints, context);
        }

        //取出数据
        eyelashFilter.setColor(
                EyeShadowColorPalette.getInstance().getColorFloats(
                        MakeupStatus.EyeLashStatus.sCurSelectEyelashColorPos
                )
        );
        // Color and strength come from the stored EyeLashStatus, so reused and new filters both
        // start at the last saved choice.
        eyelashFilter.setMixCoef(GeometryUtil.mapProgress(MakeupStatus.EyeLashStatus.sCurEyelashProgress, 0f, 1f));
    }

    @Override
    public void stop() {
    }

}
