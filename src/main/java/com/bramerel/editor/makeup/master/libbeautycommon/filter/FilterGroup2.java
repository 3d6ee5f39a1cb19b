package com.bramerel.editor.makeup.master.libbeautycommon.filter;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;
import org.obvivex.lib.filter.gpu.father.GPUImageFilterGroup;

/**
 * A filter group whose list may hold null slots (fixed-slot groups keep one place per filter
 * type): GPUImageFilterGroup passes nulls over when the group is initialised, sized, drawn and
 * destroyed, and here addFilter keeps them. It works on the list given to the constructor, which
 * getFilters returns, null slots included, so filters set into that list show in the next draw. Drawing is GPUImageFilterGroup's: every pass
 * but the last goes into one of two framebuffers of the output size, the last into the
 * framebuffer bound when the group is drawn; the caller's vertices and texture coordinates go to
 * the first pass, or with setUseImageOnDraw to the last, and the other passes keep the
 * framebuffers' layout. With no filter at all the input is copied.
 */
public class FilterGroup2 extends GPUImageFilterGroup {

    public FilterGroup2(List<GPUImageFilter> filters) {
        super(filters, true);
    }

    /**
     * Appends the filter; null takes a slot too.
     */
    @Override
    public void addFilter(GPUImageFilter filter) {
        getFilters().add(filter);
    }

    /**
     * Inserts the filter at index (0 draws it first); an index outside the list appends.
     */
    public void addFilter(GPUImageFilter filter, int index) {
        List<GPUImageFilter> filters = getFilters();
        if (index < 0 || index > filters.size()) {
            filters.add(filter);
        } else {
            filters.add(index, filter);
        }
    }

    /**
     * A group of copies of the filters, null slots kept, with the same setUseImageOnDraw.
     */
    @Override
    public GPUImageFilter copyFilter() {
        FilterGroup2 copy = new FilterGroup2(new ArrayList<GPUImageFilter>());
        for (GPUImageFilter filter : getFilters()) {
            copy.addFilter(filter != null ? filter.copyFilter() : null);
        }
        copy.setUseImageOnDraw(mUseImageOnDraw);
        return copy;
    }
}
