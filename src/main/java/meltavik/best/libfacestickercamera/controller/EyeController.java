/*
 * Drives the eyeliner layer: an EyelineFilter with textures from EyelinerMaterial and colors from
 * EyelinerColorPalette. start() must run first: it reuses the filter found in the shared chain or
 * builds a new one. applyEffect() either removes the filter on -1, or sets texture and color and
 * adds the filter to the chain once. applyIntensity() maps the slider onto the mix coefficient.
 */
package meltavik.best.libfacestickercamera.controller;

import android.content.Context;

import meltavik.best.libfacestickercamera.brow.EyelineFilter;
import meltavik.best.libfacestickercamera.brow.FilterChainManager;
import meltavik.best.libfacestickercamera.brow.FilterFactory;
import meltavik.best.libfacestickercamera.render.RenderManager;
import meltavik.best.libfacestickercamera.view.ThumbActionListener;

import com.bramerel.editor.makeup.control.GestureController;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.GPUDrawFilter;
import com.bramerel.editor.makeup.provider.EyelinerColorPalette;
import com.bramerel.editor.makeup.provider.EyelinerMaterial;

public class EyeController implements GestureController {

    private EyelineFilter filter;
    private FilterChainManager filterManager;
    /**
     * True while the filter is in the chain. Cleared by -1 so a later selection re-adds it.
     */
    private boolean initialized = false;

    private final Context context;
    private final ThumbActionListener view;

    public EyeController(Context context, ThumbActionListener view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void applyEffect(boolean touchEvent, int... args) {
        // -1 removes the filter and reloads the chain.
        if (args[0] == -1) {
            filterManager.extractFilter(EyelineFilter.class);
            initialized = false;
            RenderManager.getInstance().switchFilter(EyelineFilter.class);
            RenderManager.getInstance().reloadFilterChain();
            return;
        }

        if (args[0] != -2) {
            // An unavailable texture index returns early, so its color slot is ignored and the
            // chain is not touched.
            if (!EyelinerMaterial.getInstance().isAvailable(args[0]))
                return;
            filter.setBitmapSource(() -> EyelinerMaterial.getInstance().getImage(args[0]));
        }

        // The color slot is optional. For example, {2} or {2, -2} keeps the color, while {2, 6}
        // applies color 6.
        if (args.length > 1 && args[1] != -2)
            filter.setColor(EyelinerColorPalette.getInstance().getColorFloats(args[1]));

        // The filter is added to the chain only once until the next removal.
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
        GPUDrawFilter filter1 = filterManager.getFilter(EyelineFilter.class);
        // A null or different filter fails instanceof, so a new filter is built instead.
        if (filter1 instanceof EyelineFilter){
            filter = (EyelineFilter) filter1;
            initialized = true;
        }else {
            filter = FilterFactory.createEyelineFilter(context);
        }
    }

    @Override
    public void stop() {
    }
}
