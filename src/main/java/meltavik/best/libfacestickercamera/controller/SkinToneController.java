/*
 * Drives a layer drawn by EyeContactFilter with textures from EyeContactMaterial. It records the
 * chosen index in EyeDefaults.eyeIndex. start() must run first: it reuses the filter from the
 * shared chain or creates one. applyEffect() removes the filter on -1, or sets the texture and
 * adds the filter to the chain once. applyIntensity() accepts two sliders, one for the mix
 * coefficient and one for the size ratio.
 */
package meltavik.best.libfacestickercamera.controller;

import android.content.Context;

import meltavik.best.libfacestickercamera.brow.EyeContactFilter;
import meltavik.best.libfacestickercamera.brow.FilterChainManager;
import meltavik.best.libfacestickercamera.brow.FilterFactory;
import meltavik.best.libfacestickercamera.data.EyeDefaults;
import meltavik.best.libfacestickercamera.render.RenderManager;
import meltavik.best.libfacestickercamera.view.ThumbActionListener;

import com.bramerel.editor.makeup.control.GestureController;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.GPUDrawFilter;
import com.bramerel.editor.makeup.provider.EyeContactMaterial;

public class SkinToneController implements GestureController {

    private EyeContactFilter filter;
    private FilterChainManager filterManager;
    /**
     * True while the filter is in the chain. Cleared by -1.
     */
    private boolean initialized = false;

    private final Context context;
    private final ThumbActionListener view;

    public SkinToneController(Context context, ThumbActionListener view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void applyEffect(boolean touchEvent, int... args) {

        // -1 removes the filter and reloads the chain.
        if (args[0] == -1) {
            filterManager.extractFilter(EyeContactFilter.class);
            initialized = false;
            RenderManager.getInstance().switchFilter(EyeContactFilter.class);
            RenderManager.getInstance().reloadFilterChain();
            return;
        }

        if (args[0] != -2) {
            // An unavailable index returns before anything is stored or added, so eyeIndex keeps
            // its previous value.
            if (!EyeContactMaterial.getInstance().isAvailable(args[0]))
                return;
            filter.setEyeColorBitmap(() -> EyeContactMaterial.getInstance().getImage(args[0]));
            // The index is stored only after the texture source is set.
            EyeDefaults.eyeIndex = args[0];
        }

        // The filter is added to the chain on the first apply, then the chain is reloaded.
        if (!initialized) {
            initialized = true;
            filterManager.updateFilter(filter);
            RenderManager.getInstance().reloadFilterChain();
        }
    }

    @Override
    public void applyIntensity(boolean touchEvent, int... progressArr) {
        if (view != null)
            view.onItemProgress(progressArr[0]);
        // Each slider slot is skipped with -2. For example, {-2, 40} changes only the size ratio.
        if (progressArr[0] != -2)
            filter.setMixCoef(GeometryUtil.mapProgress(progressArr[0], 0, 1));
        if (progressArr.length > 1 && progressArr[1] != -2)
            //mapping as 0.15~0.31
            filter.setSizeRatio(GeometryUtil.mapProgress(progressArr[1], 0.15f, 0.31f));
    }

    @Override
    public void start() {
        //create filter and others
        filterManager = FilterChainManager.InstanceHolder.getInstance();
        GPUDrawFilter filter1 = filterManager.getFilter(EyeContactFilter.class);
        // Reusing the filter found in the chain marks it as added. Otherwise a new filter waits
        // for applyEffect to add it.
        if (filter1 != null && filter1 instanceof EyeContactFilter) {
            filter = (EyeContactFilter) filter1;
            initialized = true;
        }else {
            filter = FilterFactory.createEyeContactFilter(context);
        }
    }

    @Override
    public void stop() {
    }
}
