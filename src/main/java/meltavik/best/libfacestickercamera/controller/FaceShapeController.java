/*
 * Drives a layer drawn by EyelashFilter, with mask textures from EyelashMaterial and colors from
 * EyeShadowColorPalette. start() must run first: it reuses the filter from the shared chain or
 * creates one. applyEffect() either removes the filter on -1, or sets the mask and color and adds
 * the filter to the chain once. applyIntensity() sets the mix coefficient.
 */
package meltavik.best.libfacestickercamera.controller;

import android.content.Context;

import meltavik.best.libfacestickercamera.brow.EyelashFilter;
import meltavik.best.libfacestickercamera.brow.FilterChainManager;
import meltavik.best.libfacestickercamera.brow.FilterFactory;
import meltavik.best.libfacestickercamera.render.RenderManager;
import meltavik.best.libfacestickercamera.view.ThumbActionListener;

import com.bramerel.editor.makeup.control.GestureController;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.GPUDrawFilter;
import com.bramerel.editor.makeup.provider.EyeShadowColorPalette;
import com.bramerel.editor.makeup.provider.EyelashMaterial;

public class FaceShapeController implements GestureController {

    private EyelashFilter filter;
    private FilterChainManager filterManager;
    /**
     * True while the filter is in the chain. Reset by -1 so the next selection adds it again.
     */
    private boolean initialized = false;

    private final Context context;
    private final ThumbActionListener view;

    public FaceShapeController(Context context, ThumbActionListener view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void applyEffect(boolean touchEvent, int... args) {

        // -1 removes the filter and reloads the chain.
        if (args[0] == -1) {
            filterManager.extractFilter(EyelashFilter.class);
            initialized = false;
            RenderManager.getInstance().switchFilter(EyelashFilter.class);
            RenderManager.getInstance().reloadFilterChain();
            return;
        }

        if (args[0] != -2) {
            // An unavailable mask index returns early, skipping both the color and the chain
            // update.
            if (!EyelashMaterial.getInstance().isAvailable(args[0]))
                return;
            // The lambda defers fetching the image until the filter needs the mask.
            filter.setMaskSource(() -> EyelashMaterial.getInstance().getImage(args[0]));
        }

        // The color slot is applied only when present and not -2. For example, {1, 4} sets color
        // 4.
        if (args.length > 1 && args[1] != -2)
            filter.setColor(EyeShadowColorPalette.getInstance().getColorFloats(args[1]));

        // The first successful apply inserts the filter and reloads the chain.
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
        GPUDrawFilter filter1 = filterManager.getFilter(EyelashFilter.class);
        // instanceof also rejects null, which leads to creating a fresh filter.
        if (filter1 instanceof EyelashFilter){
            filter = (EyelashFilter) filter1;
            initialized = true;
        }else {
            filter = FilterFactory.createEyelashFilter(context);
        }
    }

    @Override
    public void stop() {
    }
}
