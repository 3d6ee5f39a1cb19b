/*
 * Drives the brow layer with a primary and an auxiliary brow filter taken from the shared filter
 * chain. start() must run first: it assigns the filters, the color palette and the chain manager,
 * reusing filters already in the chain or building new ones. applyEffect() then either takes both
 * filters out of the chain, or applies a texture, a color and per-material JSON parameters to the
 * primary filter and adds both filters to the chain once. applyIntensity() only changes the
 * primary filter's alpha. The initialized flag tracks whether the filters are in the chain, so
 * they are added once and re-added after a removal.
 */
package meltavik.best.libfacestickercamera.controller;

import android.content.Context;

import meltavik.best.libfacestickercamera.brow.BrowFilter;
import meltavik.best.libfacestickercamera.brow.BrowFilter2;
import meltavik.best.libfacestickercamera.brow.FilterChainManager;
import meltavik.best.libfacestickercamera.brow.FilterFactory;
import meltavik.best.libfacestickercamera.data.LipDefaults;
import meltavik.best.libfacestickercamera.render.RenderManager;
import meltavik.best.libfacestickercamera.view.ThumbActionListener;

import com.alibaba.fastjson.JSON;
import com.bramerel.editor.makeup.control.GestureController;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.GPUDrawFilter;
import com.bramerel.editor.makeup.master.libmakeup.data.BrowParam;
import com.bramerel.editor.makeup.provider.BlushColorPalette;
import com.bramerel.editor.makeup.provider.BrowMaterial;
import com.bramerel.editor.makeup.provider.ColorSource;

public class BrowController implements GestureController {

    private BrowFilter browFilter;
    private BrowFilter2 browAuxFilter;
    private ColorSource paramSource;
    private FilterChainManager filterManager;
    /**
     * True while both filters are in the chain: set when start() finds them there or when
     * applyEffect first adds them, and cleared when -1 removes them.
     */
    private boolean initialized = false;

    private final Context context;
    private final ThumbActionListener view;


    public BrowController(Context context, ThumbActionListener view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void applyEffect(boolean touchEvent, int... args) {
        // -1 in the first slot removes both filters and reloads the renderer. The view is notified
        // first and passed to the reload callback.
        if (args[0] == -1) {
            if (view != null) view.onPanelShown();
            filterManager.extractFilter(BrowFilter.class);
            filterManager.extractFilter(BrowFilter2.class);
            initialized = false;
            RenderManager.getInstance().switchFilter(BrowFilter.class);
            RenderManager.getInstance().switchFilter(BrowFilter2.class);
            RenderManager.getInstance().reloadFilterChainThen(this.view);
            return;
        }
        //select texture
        if (args[0] != -2) {
            // The first slot is skipped only for -2. Otherwise the texture loads only if the
            // material is available, and the lambda defers fetching the image until loadTexture
            // asks for it.
            if (BrowMaterial.getInstance().isAvailable(args[0]))
                browFilter.loadTexture(() -> BrowMaterial.getInstance().getImage(args[0]));
            // The index is stored even when the material was unavailable, and applyBrowParam reads
            // it back to look up the parameter JSON.
            LipDefaults.lipIndex = args[0];
        }
        //select color
        if (args.length > 1 && args[1] != -2) {
            // The color slot is optional. For example, args {4} or {4, -2} keeps the current
            // color, while {4, 7} applies palette color 7.
            browFilter.setColor(paramSource.getColorFloats(args[1]));
        }

        // Parameters are reapplied on every call, including a color-only change, using whatever
        // index was last stored.
        applyBrowParam();

        // Newly built filters are not in the chain yet. Both are added together, then the chain is
        // reloaded so the renderer picks them up.
        if (!initialized) {
            initialized = true;
            filterManager.updateFilter(browFilter);
            filterManager.updateFilter(browAuxFilter);
            RenderManager.getInstance().reloadFilterChain();
        }
    }

    public void applyBrowParam() {
        String json = BrowMaterial.getInstance().getParamText(LipDefaults.lipIndex);
        BrowParam browParam = null;
        try {
            // A parse failure is logged and leaves browParam null, so the filter keeps its
            // previous parameters.
            browParam = JSON.parseObject(json, BrowParam.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (browParam == null) return;
        browFilter.applyBrowParam(browParam);

    }

    @Override
    public void applyIntensity(boolean touchEvent, int... progressArr) {
        if (view != null)
            view.onItemProgress(progressArr[0]);
        // The slider value is mapped into 0..1.
        browFilter.setAlpha(GeometryUtil.mapProgress(progressArr[0], 0, 1));
    }

    @Override
    public void start() {
        //create filter and others
        paramSource = new BlushColorPalette();
        filterManager = FilterChainManager.InstanceHolder.getInstance();
        GPUDrawFilter filter1 = filterManager.getFilter(BrowFilter.class);
        GPUDrawFilter filter2 = filterManager.getFilter(BrowFilter2.class);
        // Finding the primary filter in the chain means both filters are treated as already added,
        // so applyEffect will not insert them again.
        if (filter1 != null && filter1 instanceof BrowFilter) {
            browFilter = (BrowFilter) filter1;
            browAuxFilter = (BrowFilter2) filter2;
            initialized = true;
        } else {
            // Fresh filters leave initialized false, so the first applyEffect adds them to the
            // chain.
            browFilter = FilterFactory.createBrowFilter(context);
            browAuxFilter = FilterFactory.createNarrowBrowFilter(context);
        }
    }

    @Override
    public void stop() {
    }
}
