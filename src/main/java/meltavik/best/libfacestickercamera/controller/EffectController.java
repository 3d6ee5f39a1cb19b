/*
 * Drives the blush layer: a BlushFilter that takes its textures from BlushMaterial and its colors
 * from LipColorPalette. start() must run first to assign the palette, the chain manager and the
 * filter. applyEffect() removes the filter on -1, or sets texture and color and adds the filter to
 * the chain once. In both of those chain changes the view gets onPanelShown and is passed to
 * reloadFilterChainThen. applyIntensity() sets the filter's mix coefficient.
 */
package meltavik.best.libfacestickercamera.controller;

import android.content.Context;

import meltavik.best.libfacestickercamera.brow.BlushFilter;
import meltavik.best.libfacestickercamera.brow.FilterChainManager;
import meltavik.best.libfacestickercamera.brow.FilterFactory;
import meltavik.best.libfacestickercamera.render.RenderManager;
import meltavik.best.libfacestickercamera.view.ThumbActionListener;

import com.bramerel.editor.makeup.control.GestureController;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.GPUDrawFilter;
import com.bramerel.editor.makeup.provider.BlushMaterial;
import com.bramerel.editor.makeup.provider.ColorSource;
import com.bramerel.editor.makeup.provider.LipColorPalette;

public class EffectController implements GestureController {

    private ColorSource processor;
    private BlushFilter filter;
    private FilterChainManager filterManager;
    /**
     * True while the filter is in the chain. Cleared on removal so the next selection re-adds it.
     */
    private boolean initialized = false;

    private final Context context;
    private final ThumbActionListener view;

    public EffectController(Context context, ThumbActionListener view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void applyEffect(boolean touchEvent, int... args) {
        if (args[0] == -1) {
            // -1 in the first slot removes the filter and reloads the chain with the view as the
            // follow-up.
            view.onPanelShown();
            filterManager.extractFilter(BlushFilter.class);
            initialized = false;
            RenderManager.getInstance().switchFilter(BlushFilter.class);
            RenderManager.getInstance().reloadFilterChainThen(view);
            return;
        }
        //select texture
        if (args[0] != -2 && BlushMaterial.getInstance().isAvailable(args[0])) {
            // -2 or an unavailable index leaves the texture unchanged, but the color and chain
            // steps below still run.
            filter.setBlushBitmap(() -> BlushMaterial.getInstance().getImage(args[0]));
        }
        //select color
        if (args.length > 1 && args[1] != -2 && args[1] != -1) {
            // The color slot treats both -1 and -2 as no change. For example, {3, -1} keeps the
            // color, while {3, 5} applies palette color 5.
            filter.setColorRGB(processor.getColorFloats(args[1]));
        }

        if (!initialized) {
            // The first apply adds the filter and reloads the chain, with the view notified before
            // and after.
            view.onPanelShown();
            initialized = true;
            filterManager.updateFilter(filter);
            RenderManager.getInstance().reloadFilterChainThen(view);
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
        processor = new LipColorPalette();
        //create filter and others
        filterManager = FilterChainManager.InstanceHolder.getInstance();
        GPUDrawFilter filter1 = filterManager.getFilter(BlushFilter.class);
        // Reusing the filter already in the chain marks it added, so applyEffect will not
        // insert it twice.
        if (filter1 != null && filter1 instanceof BlushFilter) {
            filter = (BlushFilter) filter1;
            initialized = true;
        } else {
            // A new filter is not in the chain, so initialized stays false until applyEffect adds
            // it.
            filter = FilterFactory.createBlushFilter(context);
        }

    }

    @Override
    public void stop() {
    }
}
