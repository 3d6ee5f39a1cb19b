/*
 * Holds one shared, ordered chain of makeup filters in which every filter type owns a fixed slot.
 * FilterRegistry lists sixteen classes in draw order, and the constructor fills the list with one
 * null per class. addFilter can then drop a filter into the slot that the registry gives for its
 * exact class. The getFilters methods copy the non-null filters of a slot range into a new
 * FacePointsFilterGroup, which presenters hand to the render view as a partial chain. removeFilter
 * empties a slot and destroys the filter it held, and InstanceHolder gives every caller the same
 * group until reset.
 */
package com.bramerel.editor.makeup.filter2;

import com.bramerel.editor.makeup.master.libbeautycommon.filter.FacePointsFilterGroup;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.filter.gpu.adjust.GPUImageBrightnessFilter;
import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

public class MakeupFilterGroup extends FacePointsFilterGroup {
    private final FilterRegistry registry;
    private final List<GPUImageFilter> filters4;

    /**
     * get builds the group lazily on the first call and returns that same instance afterwards;
     * after reset, the next get builds a fresh group whose slots are all empty again.
     */
    public static class InstanceHolder {
        private static MakeupFilterGroup instance;

        public static void reset() {
            instance = null;
        }

        public static MakeupFilterGroup get() {
            if (instance == null) {
                instance = new MakeupFilterGroup(new ArrayList<>());
            }
            return instance;
        }
    }

    /**
     * Maps filter classes to slot numbers: BrowFilter is 0, HairColorFilter 11, LipstickFilter 12,
     * FaceRatioFilter 13 and GPUImageBrightnessFilter 15, the last of sixteen.
     */
    private static class FilterRegistry {
        private final ArrayList<Class<? extends GPUImageFilter>> filterClasses =
                new ArrayList<>();

        // The position of a class in this list is the slot of its filter in the group
        private void register() {
            filterClasses.clear();
            filterClasses.add(BrowFilter.class);
            filterClasses.add(SmoothFilter.class);
            filterClasses.add(PouchRemoveFilter.class);
            filterClasses.add(SkinColorFilter.class);
            filterClasses.add(EyeContactFilter.class);
            filterClasses.add(FoundationFilter.class);
            filterClasses.add(EyeshadowFilter.class);
            filterClasses.add(EyelashFilter.class);
            filterClasses.add(EyelineMakeupFilter.class);
            filterClasses.add(EyelidWarpFilter.class);
            filterClasses.add(BlushFilter.class);
            filterClasses.add(HairColorFilter.class);
            filterClasses.add(LipstickFilter.class);
            filterClasses.add(FaceRatioFilter.class);
            filterClasses.add(StereoFaceFilter.class);
            filterClasses.add(GPUImageBrightnessFilter.class);
        }

        /**
         * Linear search that matches on class name, so only the exact registered class is found; a
         * subclass or an unlisted class gives -1.
         */
        private int indexOf(Class<? extends GPUImageFilter> filterClass) {
            for (int i = 0; i < filterClasses.size(); ++i)
                if (filterClasses.get(i).getName().equals(filterClass.getName()))
                    return i;
            return -1;
        }

        private int indexOf(GPUImageFilter filter) {
            return indexOf(filter.getClass());
        }
    }

    /**
     * Appends size nulls, creating one empty slot per registered class so that later index-based
     * sets land inside the list.
     */
    private void padWithNulls(List<GPUImageFilter> list, int size) {
        for (int i = 0; i < size; ++i)
            list.add(null);
    }

    /**
     * Finds the first slot holding an instance of filterClass, nulls that slot, optionally
     * destroys the filter and returns it. It returns null for a null class or when no slot
     * matches. isInstance also matches subclasses, unlike the name-based registry lookup, and the
     * scan runs under the list's lock.
     */
    private GPUImageFilter detachFilter(
            Class<? extends GPUImageFilter> filterClass, boolean destroy) {
        if (filterClass == null)
            return null;
        if (filters4 != null) {
            synchronized (filters4) {
                for (int i = 0; i < filters4.size(); ++i) {
                    GPUImageFilter filter = filters4.get(i);
                    if (filterClass.isInstance(filter)) {
                        filters4.set(i, null);
                        if (destroy)
                            filter.destroy();
                        return filter;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Passes the filter to setFilter with the slot its class has in the registry; a null filter is
     * ignored. A second filter of the same class targets the same slot.
     */
    @Override
    public void addFilter(GPUImageFilter filter) {
        if (filter != null) {
            int idx = registry.indexOf(filter);
            setFilter(filter, idx);
        }
    }

    /**
     * Collects the non-null filters in the slots after cls, in slot order. For LipstickFilter
     * (slot 12) it scans slot 13 to the end; for an unregistered class indexOf gives -1, from
     * becomes 0 and the empty group is returned.
     */
    public FacePointsFilterGroup getFiltersAfter(Class<? extends GPUImageFilter> cls) {
        int from = registry.indexOf(cls) + 1, to = filters4.size();
        FacePointsFilterGroup newGroup = new FacePointsFilterGroup(new ArrayList<>());
        if (from == 0) // not found
            return newGroup;
        for (int i = from; i < to; ++i) {
            GPUImageFilter f = filters4.get(i);
            if (f != null) {
                newGroup.addFilter(f);
            }
        }
        return newGroup;
    }

    public FacePointsFilterGroup getFiltersAfter(GPUImageFilter filter) {
        return getFiltersAfter(filter.getClass());
    }

    /**
     * Like getFiltersAfter but includes the slot of cls itself: for FaceRatioFilter (slot 13) it
     * scans slots 13, 14 and 15 of a sixteen-slot list.
     */
    public FacePointsFilterGroup getFiltersFrom(Class<? extends GPUImageFilter> cls) {
        int from = registry.indexOf(cls), to = filters4.size();
        FacePointsFilterGroup newGroup = new FacePointsFilterGroup(new ArrayList<>());
        if (from == -1) // not found
            return newGroup;
        for (int i = from; i < to; ++i) {
            GPUImageFilter f = filters4.get(i);
            if (f != null) {
                newGroup.addFilter(f);
            }
        }
        return newGroup;
    }

    public FacePointsFilterGroup getFiltersFrom(GPUImageFilter filter) {
        return getFiltersFrom(filter.getClass());
    }

    /**
     * Collects the non-null filters from slot 0 up to, but not including, the slot of cls. An
     * unregistered class gives to = -1, so the loop never runs and the group is empty.
     */
    public FacePointsFilterGroup getFiltersBefore(Class<? extends GPUImageFilter> cls) {
        int to = registry.indexOf(cls), from = 0;
        FacePointsFilterGroup newGroup = new FacePointsFilterGroup(new ArrayList<>());
        for (int i = from; i < to; ++i) {
            GPUImageFilter f = filters4.get(i);
            if (f != null) {
                newGroup.addFilter(f);
            }
        }
        return newGroup;
    }

    /**
     * Detaches and destroys the filter of this class and returns it; its slot stays in the list as
     * null.
     */
    public GPUImageFilter removeFilter(Class<? extends GPUImageFilter> cls) {
        return detachFilter(cls, true);
    }

    /**
     * The registry must be filled before padding, since the number of empty slots comes from its
     * size; filters4 keeps a reference to the same list passed to super.
     */
    private MakeupFilterGroup(List<GPUImageFilter> filters) {
        super(filters);
        setUseImageOnDraw(true);
        filters4 = filters;
        registry = new FilterRegistry();
        registry.register();
        padWithNulls(filters, registry.filterClasses.size());
    }
}
