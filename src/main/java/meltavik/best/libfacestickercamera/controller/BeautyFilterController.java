/*
 * Drives one shared face-reshaping shader filter from slider input. start() takes the
 * SlimFaceFilter already registered in the FilterChainManager singleton, or else builds one from
 * an asset shader and a JSON list of face-point indices, seeds its four levels from static default
 * holders and registers it. applyIntensity writes a slider value both to the holder chosen by the
 * current FunType and to the filter, and reset() pushes restored defaults back into the filter.
 * start() must run before reset() and applyIntensity, because both use slimFilter.
 */
package meltavik.best.libfacestickercamera.controller;

import android.content.Context;

import meltavik.best.libfacestickercamera.brow.FilterChainManager;
import meltavik.best.libfacestickercamera.data.CameraMakeupStatus;
import meltavik.best.libfacestickercamera.data.CheekDefaults;
import meltavik.best.libfacestickercamera.data.JawDefaults;
import meltavik.best.libfacestickercamera.data.ZeroDefaults;
import meltavik.best.libfacestickercamera.data.ZeroDefaultsV;
import meltavik.best.libfacestickercamera.imageutil.AssetUtils;
import meltavik.best.libfacestickercamera.view.ThumbActionListener;

import com.alibaba.fastjson.JSON;
import com.bramerel.editor.makeup.control.GestureController;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePointsIndexParam;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.SlimFaceFilter;

public class BeautyFilterController implements GestureController {

    private final Context context;
    /**
     * The FunType set through setFunType decides which level the slider edits. The initial
     * BEAUTYRESET value matches no case in applyIntensity, so under it only the mix is updated.
     */
    private CameraMakeupStatus.BeautyFilterStatus.FunType funType;
    private SlimFaceFilter slimFilter;
    private FilterChainManager filterHost;

    public BeautyFilterController(Context context,
                               ThumbActionListener thumbActionListener) {
        this.context = context;
        funType = CameraMakeupStatus.BeautyFilterStatus.FunType.BEAUTYRESET;
    }

    public void reset(){
        JawDefaults.resetDefaults();
        ZeroDefaults.resetDefaults();
        ZeroDefaultsV.resetDefaults();
        CheekDefaults.resetDefaults();
        slimFilter.setSlimFaceLevel(JawDefaults.jawLevel);
        slimFilter.setEnlargeEyeLevel(ZeroDefaults.zeroLevel);
        slimFilter.setShortChinLevel(ZeroDefaultsV.vLevel);
        slimFilter.setNoseWingLevel(CheekDefaults.cheekLevel);
    }

    public void setFunType(CameraMakeupStatus.BeautyFilterStatus.FunType funType) {
        this.funType = funType;
    }

    @Override
    public void applyEffect(boolean isdown, int... values) {

    }

    @Override
    public void applyIntensity(boolean isdown, int... values) {
        // At least one value is needed, and only values[0] is used. A null type ignores input, and
        // so does a null filter before start() has run.
        if (funType == null) {
            return;
        }
        if (slimFilter != null) {
            // On every call the mix is derived from the same slider value through mapProgress,
            // whatever the type.
            slimFilter.setMix(GeometryUtil.mapProgress(values[0], 0, 1.0f));
            switch (funType){
                case SHORTCHIN:
                    // The static holder is written together with the filter, so a filter built by
                    // a later start() begins at this level.
                    ZeroDefaultsV.vLevel = values[0];
                    slimFilter.setShortChinLevel(values[0]);
                    break;
                case NOSEWING:
                    CheekDefaults.cheekLevel = values[0];
                    slimFilter.setNoseWingLevel(values[0]);
                    break;
                case SLIMFACE:
                    JawDefaults.jawLevel = values[0];
                    slimFilter.setSlimFaceLevel(values[0]);
                    break;
                case ENLARGEEYE:
                    ZeroDefaults.zeroLevel = values[0];
                    slimFilter.setEnlargeEyeLevel(values[0]);
                default:
                    break;
            }
        }
    }

    @Override
    public void start() {
        filterHost = FilterChainManager.InstanceHolder.getInstance();
        slimFilter = (SlimFaceFilter) filterHost.getFilter(SlimFaceFilter.class);
        // Only one filter is built per chain. When the singleton already holds one, its current
        // levels are kept and no asset is read.
        if (slimFilter == null) {
            String slimFragStr = AssetUtils.
                    readAssetText(context, "slim/camera_slim_face_fragment_shader_nvshen.glsl");
            String sligmFaceParam = AssetUtils.
                    readAssetText(context, "slim/SlimFace_param_nvshen.txt");

            // The filter is constructed with the index count and then given the same array, so its
            // size and contents agree.
            int[] indexs = JSON.parseObject(sligmFaceParam, FacePointsIndexParam.class).getPointindexarray();
            slimFilter = new SlimFaceFilter(slimFragStr, indexs.length);
            slimFilter.setPointIndexArray(indexs);
            slimFilter.setSlimFaceLevel(JawDefaults.jawLevel);
            slimFilter.setEnlargeEyeLevel(ZeroDefaults.zeroLevel);
            slimFilter.setShortChinLevel(ZeroDefaultsV.vLevel);
            slimFilter.setNoseWingLevel(CheekDefaults.cheekLevel);

            FilterChainManager.InstanceHolder.getInstance().updateFilter(slimFilter);
        }
    }

    @Override
    public void stop() {

    }
}
