/*
 * Lets the user pick a color filter from a shared list and set how strong it is, keeping the
 * choice and level in the blush defaults. start must run first. It fetches the shared filter
 * chain, takes the current pass-through filter or else a fallback one, and sets its mix from the
 * stored level. applyEffect builds a filter of the chosen item's type and either swaps it in where
 * the pass-through filter sits or adds it and reloads the render chain. applyIntensity then
 * rescales the mix of whatever filter is current.
 */
package meltavik.best.libfacestickercamera.controller;

import android.content.Context;
import android.text.TextUtils;

import meltavik.best.libfacestickercamera.brow.FilterChainManager;
import meltavik.best.libfacestickercamera.data.BlushDefaults;
import meltavik.best.libfacestickercamera.render.RenderManager;
import meltavik.best.libfacestickercamera.tools.CameraStatsReporter;
import meltavik.best.libfacestickercamera.view.ThumbActionListener;
import meltavik.best.libfacestickercamera.widget.filterbar.FilterColorManagerNew;

import com.bramerel.editor.makeup.control.GestureController;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FallbackFilter;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.GPUDrawFilter;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.PassThroughFilter;

import java.util.List;

public class FilterSelectController implements GestureController {
    private final Context context;
    private final List<FilterColorManagerNew.ColorFilterItem> filterList;
    private FilterChainManager filterGroup;
    private GPUDrawFilter currentFilter;

    public FilterSelectController(Context context, ThumbActionListener view) {
        this.context = context;
        // The list is fetched once from the singleton built on the application context, and
        // applyEffect indexes into it by position.
        this.filterList = FilterColorManagerNew.getInstance(context.getApplicationContext()).getFilterList();
    }

    @Override
    public void start() {
        filterGroup = FilterChainManager.InstanceHolder.getInstance();
        // Both lookups are by class. If neither filter is in the chain, currentFilter stays null
        // and applyIntensity changes nothing until applyEffect sets a filter.
        currentFilter = filterGroup.getFilter(PassThroughFilter.class);
        if (currentFilter == null) {
            currentFilter = filterGroup.getFilter(FallbackFilter.class);
        }
        if (currentFilter != null) {
            // The stored level is divided by 100, so a level of 70 gives a mix of 0.7.
            currentFilter.setMix(BlushDefaults.blushLevel / 100F);
        }
    }

    @Override
    public void applyEffect(boolean withAnim, int ... args) {


        // -2 keeps the current item. The same early return is taken when start has not run or no
        // render chain exists, so no filter is built.
        if (args[0] == -2 || filterList == null
                || filterGroup == null
                || RenderManager.getInstance() == null
                || RenderManager.getInstance().getFilterChain() == null) {
            return;
        }

        FilterColorManagerNew.ColorFilterItem item = filterList.get(args[0]);

        if (item != null && !TextUtils.isEmpty(item.getName())) {
            CameraStatsReporter.reportEvent("filter_item_use", item.getName());
        }

        currentFilter = FilterColorManagerNew.FilterFactory.createFilter(context.getApplicationContext(), item.getType());

        // With a pass-through filter in the chain, the new filter takes its place in both
        // managers. Otherwise it is added through updateFilter and the whole render chain is
        // reloaded.
        if (filterGroup.buildFilterGroup().hasFilter(PassThroughFilter.class)) {
            filterGroup.replaceFilter(currentFilter, PassThroughFilter.class);
            RenderManager.getInstance().addFilter(currentFilter, PassThroughFilter.class);
        } else {
            filterGroup.updateFilter(currentFilter);
            RenderManager.getInstance().reloadFilterChain();
        }
        // Stored only after the chain is updated, so an early return keeps the previous index.
        BlushDefaults.blushIndex = args[0];
    }

    @Override
    public void applyIntensity(boolean withAnim, int ... args) {
        // An empty args array throws before anything is stored, and the exception is swallowed.
        try {
            if (currentFilter != null) {
                // The raw slider value is kept, while the mix comes from mapProgress over 0 to 1.
                // start divides this stored value by 100 the next time it runs.
                BlushDefaults.blushLevel = args[0];
                currentFilter.setMix(GeometryUtil.mapProgress(args[0], 0F, 1F));
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void stop() {

    }
}
