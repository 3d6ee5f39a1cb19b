/*
 * Drives a color-only layer drawn by LipstickFilter. Its only selection is a color index into
 * BlushPalette. start() must run first: it reuses the filter from the shared chain or creates one.
 * applyEffect() removes the filter on -1, or sets the color and adds the filter to the chain once.
 * applyIntensity() sets its alpha.
 */
package meltavik.best.libfacestickercamera.controller;

import android.content.Context;

import meltavik.best.libfacestickercamera.brow.FilterChainManager;
import meltavik.best.libfacestickercamera.brow.FilterFactory;
import meltavik.best.libfacestickercamera.brow.LipstickFilter;
import meltavik.best.libfacestickercamera.render.RenderManager;
import meltavik.best.libfacestickercamera.view.ThumbActionListener;

import com.bramerel.editor.makeup.control.GestureController;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.GPUDrawFilter;
import com.bramerel.editor.makeup.provider.BlushPalette;

public class HairController implements GestureController {

    private LipstickFilter filter;
    private FilterChainManager filterManager;
    /**
     * True while the filter is in the chain. Cleared on removal.
     */
    private boolean initialized = false;

    private final Context context;
    private final ThumbActionListener view;

    public HairController(Context context, ThumbActionListener view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void applyEffect(boolean touchEvent, int... args) {
        // -1 removes the filter and reloads the chain.
        if (args[0] == -1) {
            filterManager.extractFilter(LipstickFilter.class);
            initialized = false;
            RenderManager.getInstance().switchFilter(LipstickFilter.class);
            RenderManager.getInstance().reloadFilterChain();
            return;
        }
        //select color
        if (args[0] != -2) {
            // Here the first slot is a color index, not a texture. For example, {5} applies color
            // 5, while {-2} keeps the current color but still adds the filter if needed.
            filter.setLipColor(BlushPalette.getInstance().getColorFloats(args[0]));
        }

        // The filter is added once, then the chain is reloaded.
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
        // Slider mapped into 0..1 as alpha.
        filter.setAlpha(GeometryUtil.mapProgress(progressArr[0], 0f, 1f));
    }

    @Override
    public void start() {
        //create filter and others
        filterManager = FilterChainManager.InstanceHolder.getInstance();
        GPUDrawFilter filter1 = filterManager.getFilter(LipstickFilter.class);
        // A null or different filter fails instanceof, so a new one is built.
        if (filter1 instanceof LipstickFilter){
            filter = (LipstickFilter) filter1;
            initialized = true;
        }else {
            filter = FilterFactory.createLipstickFilter(context);
        }
    }

    @Override
    public void stop() {
    }
}
