/*
 * Drives a layer drawn by EyeshadowFilter with textures from EyeshadowMaterial. start() must run
 * first: it reuses the filter already in the shared chain or builds a new one. applyEffect()
 * either removes that filter on -1, or sets the selected texture and adds the filter to the chain
 * once. applyIntensity() maps the slider onto the filter's mix coefficient.
 */
package meltavik.best.libfacestickercamera.controller;

import android.content.Context;

import meltavik.best.libfacestickercamera.brow.EyeshadowFilter;
import meltavik.best.libfacestickercamera.brow.FilterChainManager;
import meltavik.best.libfacestickercamera.brow.FilterFactory;
import meltavik.best.libfacestickercamera.render.RenderManager;
import meltavik.best.libfacestickercamera.view.ThumbActionListener;

import com.bramerel.editor.makeup.control.GestureController;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.GPUDrawFilter;
import com.bramerel.editor.makeup.provider.EyeshadowMaterial;

public class ContourController implements GestureController {

    private EyeshadowFilter filter;
    private FilterChainManager filterManager;
    /**
     * True while the filter is in the chain. Cleared by a -1 removal so the next selection re-adds
     * it.
     */
    private boolean initialized = false;

    private final Context context;
    private final ThumbActionListener view;

    public ContourController(Context context, ThumbActionListener view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void applyEffect(boolean touchEvent, int... args) {

        // -1 removes the filter and reloads the chain without notifying the view.
        if (args[0] == -1) {
            filterManager.extractFilter(EyeshadowFilter.class);
            initialized = false;
            RenderManager.getInstance().switchFilter(EyeshadowFilter.class);
            RenderManager.getInstance().reloadFilterChain();
            return;
        }

        if (args[0] != -2) {
            // An unavailable index returns before the chain step, so a filter not yet added stays
            // out of the chain.
            if (!EyeshadowMaterial.getInstance().isAvailable(args[0]))
                return;
            // The lambda defers loading the image until the filter needs it.
            filter.setBitmapSource(() -> EyeshadowMaterial.getInstance().getImage(args[0]));
        }

        // A -2 selection skips the texture but still reaches this point, so args {-2} adds the
        // filter with its current texture.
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
        // Slider mapped into 0..1.
        filter.setMixCoef(GeometryUtil.mapProgress(progressArr[0], 0, 1));
    }

    @Override
    public void start() {
        //create filter and others
        filterManager = FilterChainManager.InstanceHolder.getInstance();
        GPUDrawFilter filter1 = filterManager.getFilter(EyeshadowFilter.class);
        // instanceof is false for null, so a missing filter leads to creating a new one.
        if (filter1 instanceof EyeshadowFilter){
            filter = (EyeshadowFilter) filter1;
            initialized = true;
        }else {
            filter = FilterFactory.createEyeshadowFilter(context);
        }
    }

    @Override
    public void stop() {
    }
}
