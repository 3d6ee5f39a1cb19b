/*
 * Keeps the makeup and sticker filters in a fixed-size list with one slot per registered filter
 * class, which gives each filter type one place and a fixed draw order. The same list is handed to
 * the FilterChain superclass and also kept as filters3. updateFilter finds a filter's slot through
 * FilterRegistry, swaps the filter in and registers it as a face listener. extractFilter empties a
 * slot and hands the old filter to RenderManager for destruction. buildFilterGroup collects the
 * non-null slots in order into a new FilterChain, and InstanceHolder holds one lazily created
 * manager.
 */
package meltavik.best.libfacestickercamera.brow;

import android.util.Log;

import meltavik.best.libfacestickercamera.filter.normal.GPUImageRedEyeStickerFilterNew;
import meltavik.best.libfacestickercamera.filter.normal.StickerFaceFilter;
import meltavik.best.libfacestickercamera.render.RenderManager;

import com.bramerel.editor.makeup.master.libbeautycommon.detector.FaceInfoManager;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FilterChain;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.GPUDrawFilter;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.PassThroughFilter;

import java.util.ArrayList;
import java.util.List;

public class FilterChainManager extends FilterChain {
    /**
     * One slot per registered class, indexed like FilterRegistry.filterClasses; empty slots hold
     * null so that indices stay aligned.
     */
    private final List<GPUDrawFilter> filters3;
    private final FilterChainManager.FilterRegistry registry;

    /**
     * Fill the {@code list} with {@code null} {@code filterCount} times.
     * */
    private void addNullPlaceholders(List<GPUDrawFilter> list, int filterCount) {
        for (int i = 0; i < filterCount; i = i + 1) {
            list.add(null);
        }
    }

    /**
     * Scans the slots in order under the list's lock and takes only the first filter of the class,
     * subclasses included via isInstance. That filter is dropped as a face listener and its slot
     * is set to null rather than removed, so later indices do not shift; it can also be destroyed
     * through RenderManager. Returns the removed filter, or null for a null class or no match.
     */
    private GPUDrawFilter locateFilter(Class<? extends GPUDrawFilter> filterClazz, boolean destroyInRenderer) {
        if (filterClazz == null) {
            return null;
        }

        List<GPUDrawFilter> list = this.filters3;
        if (list != null) {
            synchronized (list) {
                for (int i = 0; i < this.filters3.size(); i = i + 1) {
                    GPUDrawFilter filter = this.filters3.get(i);
                    if (filterClazz.isInstance(filter)) {
                        if (filter instanceof FaceInfoManager.Listener) {
                            FaceInfoManager.getInstance().removeListener(((FaceInfoManager.Listener) filter));
                        }
                        this.filters3.set(i, null);
                        if (destroyInRenderer) {
                            RenderManager.getInstance().destroyFilter(filter);
                        }
                        return filter;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Empties the first slot matching each listed class and destroys those filters; EyeLightFilter
     * and the sticker and stage filters stay in place.
     */
    public void removeSpecialFilters() {
        extractFilter(BrowFilter2.class);
        extractFilter(BrowFilter.class);
        extractFilter(LipstickFilter.class);
        extractFilter(EyeshadowFilter.class);
        extractFilter(EyelineFilter.class);
        extractFilter(EyelashFilter.class);
        extractFilter(EyeContactFilter.class);
        extractFilter(BlushFilter.class);
        extractFilter(EyelashFilter.class);
    }

    /**
     * Builds a new chain from the non-null slots in slot order, which is the registry order.
     */
    public FilterChain buildFilterGroup() {
        FilterChain filterGroup = new FilterChain(new ArrayList<>());
        for (int i = 0; i < this.filters3.size(); i += 1) {
            GPUDrawFilter filter = this.filters3.get(i);
            if (filter != null) {
                Log.e("lucafilter", "getChainFilterGroup addFilter");
                filterGroup.addFilter(filter);
            }
        }
        return filterGroup;
    }

    /**
     * Replace the old filter with this filter, <BR/>
     * Set filter anyway, even filter is null.
     *
     * @param filter the filter needs to be set to the chain
     */
    public void setFilterAt(GPUDrawFilter filter, int index) {
        // Within range, the old occupant stops getting face updates and is destroyed unless it is
        // the same object, so putting the same filter back only drops its listener, which
        // updateFilter then re-adds. An out-of-range index goes to insertFilter instead, as every
        // index does after clear() empties the list.
        if (index >= 0 && index < filters3.size()) {
            GPUDrawFilter gpuDrawFilter = filters3.get(index);
            if (gpuDrawFilter != null && gpuDrawFilter instanceof FaceInfoManager.Listener) {
                FaceInfoManager.getInstance().removeListener(((FaceInfoManager.Listener) gpuDrawFilter));
            }

            filters3.set(index, filter);
            if (gpuDrawFilter != null && gpuDrawFilter != filter) {
                gpuDrawFilter.destroy();
            }
        } else {
            insertFilter(filter, -1);
        }
    }

    @Override
    public GPUDrawFilter extractFilter(Class<? extends GPUDrawFilter> clazz) {
        return locateFilter(clazz, true);
    }

    public void updateFilter(GPUDrawFilter filter) {
        int indexOfFilter;
        // The slot comes from the first registered class the filter is an instance of; null or a
        // filter of an unregistered class changes nothing.
        if (filter != null && (indexOfFilter = registry.indexOfFilter(filter)) >= 0) {
            setFilterAt(filter, indexOfFilter);
            if (filter instanceof FaceInfoManager.Listener) {
                FaceInfoManager.getInstance().addListener((FaceInfoManager.Listener) filter);
            }
        }
    }

    public static class InstanceHolder {
        private static FilterChainManager instance;

        /**
         * Only drops the reference: the old manager's filters are not destroyed, and the next
         * getInstance builds a new manager with empty slots.
         */
        public static void reset() {
            instance = null;
        }

        public static FilterChainManager getInstance() {
            if (instance == null) {
                instance = new FilterChainManager(new ArrayList());
            }
            return instance;
        }
    }

    public void clear() {
        // Removes the slots themselves, not just their filters. The size becomes 0, so setFilterAt
        // with any index falls through to insertFilter, and extractFilter finds nothing.
        this.filters3.clear();
    }

    private FilterChainManager(List<GPUDrawFilter> filters7) {
        super(filters7);
        setEnabled(true);
        this.filters3 = filters7;
        this.registry = new FilterChainManager.FilterRegistry();
        this.registry.registerFilterClasses();
        // Pre-fills one null per registered class, 16 in all, so that setFilterAt's range check
        // accepts every registry index.
        addNullPlaceholders(filters7, this.registry.filterClasses.size());
    }

    private static class FilterRegistry {

        private final ArrayList<Class<? extends GPUDrawFilter>> filterClasses;

        private FilterRegistry() {
            this.filterClasses = new ArrayList<>();
        }

        /**
         * The first match wins, so a filter that is an instance of two registered classes gets the
         * earlier slot.
         */
        private int indexOfFilter(GPUDrawFilter filter) {
            for (int i = 0; i < this.filterClasses.size(); i = i + 1) {
                if (this.filterClasses.get(i).isInstance(filter)) {
                    return i;
                }
            }

            return -1;
        }

        /**
         * Position here sets both slot index and draw order. Inserting a class shifts the slots of
         * every class after it. EyeContactFilter and EyeshadowFilter are separate classes with
         * separate slots.
         */
        private void registerFilterClasses() {
            // Clearing first keeps repeated calls from adding duplicate entries.
            this.filterClasses.clear();
            this.filterClasses.add(PassThroughFilter.class);
            this.filterClasses.add(BrowFilter2.class);
            this.filterClasses.add(BrowFilter.class);
            this.filterClasses.add(EyeLightFilter.class);
            this.filterClasses.add(BlushFilter.class);
            this.filterClasses.add(EyeContactFilter.class);
            this.filterClasses.add(EyeshadowFilter.class);
            this.filterClasses.add(EyelashFilter.class);
            this.filterClasses.add(EyelineFilter.class);
            this.filterClasses.add(LipstickFilter.class);
            this.filterClasses.add(com.bramerel.editor.makeup.master.libbeautycommon.filter.PreStickerFilter.class);
            this.filterClasses.add(StickerFaceFilter.class);
            this.filterClasses.add(GPUImageRedEyeStickerFilterNew.class);
            this.filterClasses.add(com.bramerel.editor.makeup.master.libbeautycommon.filter.PostStickerFilter.class);
            this.filterClasses.add(com.bramerel.editor.makeup.master.libbeautycommon.filter.LateStageFilter.class);
            this.filterClasses.add(com.bramerel.editor.makeup.master.libbeautycommon.filter.FinalStageFilter.class);
        }

    }
}
