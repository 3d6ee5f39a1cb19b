/*
 * Keeps an ordered chain of draw filters, forwards face points to those that accept them, and lets
 * callers look up, extract, copy or swap a filter by its class. The list passed in is shared with
 * the parent group and kept as filters2, so every lookup and swap here works on the parent's list.
 * Lookups by class stop at the first instance found. Swaps initialise the incoming filter, size it
 * to the chain's current output and display sizes and destroy the outgoing one;
 * replaceFilterOnDraw defers that work to the draw queue.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.filter;

import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;

import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜链组类
 */
public class FilterChain extends FilterGroup implements FacePointsConsumer {
    private final List<GPUDrawFilter> filters2;

    public FilterChain(List<GPUDrawFilter> filters) {
        super(filters);
        // The chain is built with enabled set to false, and no method in this class sets it back
        // to true.
        setEnabled(false);
        this.filters2 = filters;
    }

    @Override
    public void updateFacePoints(FacePoints facePoints, int imageIndex) {
        for (GPUDrawFilter gpuDrawFilter : this.filters2) {
            if (gpuDrawFilter instanceof FacePointsConsumer) {
                ((FacePointsConsumer) gpuDrawFilter).updateFacePoints(facePoints, imageIndex);
            }
        }
    }

    /**
     * 复制滤镜
     */
    @Override
    public GPUDrawFilter copyFilter() {
        // Members are copied one by one in order; null slots are handed to addFilter as null
        // rather than skipped.
        FilterChain chain = new FilterChain(new ArrayList<GPUDrawFilter>());
        for (GPUDrawFilter filter : this.filters2) {
            //copy filter
            if (filter != null) {
                chain.addFilter(filter.copyFilter());
            } else {
                chain.addFilter(null);
            }
        }
        return chain;
    }

    /**
     * 寻找某一滤镜，并对它进行相应的操作
     */
    private GPUDrawFilter locateFilter(Class<? extends GPUDrawFilter> filterClass, boolean destroy) {
        if (filterClass == null) {
            return null;
        }

        // Only the first match is acted on. Returning right after destroyFilter or removeFilter
        // means the for-each iterator is never advanced again, which matters if that call shrinks
        // the list.
        for (GPUDrawFilter filter : this.filters2) {
            if (filterClass.isInstance(filter)) {
                if (destroy) {
                    destroyFilter(filter);
                } else {
                    removeFilter(filter);
                }
                return filter;
            }
        }
        return null;
    }

    /**
     * 收取某一滤镜
     */
    public GPUDrawFilter extractFilter(Class<? extends GPUDrawFilter> filterClass) {
        // Passes true, so the found filter goes through destroyFilter, not removeFilter, and is
        // still returned; the result is null when nothing matches or the class is null.
        return locateFilter(filterClass, true);
    }

    /**
     * 查看是否包含了某一滤镜
     */
    public boolean hasFilter(Class<? extends GPUDrawFilter> filterClass) {
        if (filterClass == null) {
            return false;
        }

        for (GPUDrawFilter gpuDrawFilter : this.filters2) {
            if (filterClass.isInstance(gpuDrawFilter)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 通过类型查找某一项滤镜，返回该项滤镜
     */
    public GPUDrawFilter getFilter(Class<? extends GPUDrawFilter> filterClass) {
        if (filterClass == null) {
            return null;
        }

        for (GPUDrawFilter gpuDrawFilter : this.filters2) {
            if (filterClass.isInstance(gpuDrawFilter)) {
                return gpuDrawFilter;
            }
        }
        return null;
    }

    /**
     * 替换掉同一些相同类型滤镜
     */
    public void replaceFilter(GPUDrawFilter newFilter, Class<? extends GPUDrawFilter> filterClass) {
        List<GPUDrawFilter> filters = this.filters2;
        // Only the first matching slot is replaced, and it keeps its position in the chain. If no
        // member matches, newFilter is neither added nor initialised.
        for (int i = 0; i < filters.size(); i++) {
            if (!filterClass.isInstance(filters.get(i))) {
                continue;
            }
            GPUDrawFilter oldFilter = filters.get(i);
            filters2.set(i, newFilter);
            // The incoming filter is initialised and given the chain's stored output and display
            // sizes, so it can draw at once without waiting for the next size change.
            newFilter.init();
            newFilter.onOutputSizeChanged(mOutputWidth, mOutputHeight);
            newFilter.onDisplayChanged(mDisplayWidth, mDisplayHeight);
            // Skipping destroy when both are the same instance keeps the filter that was just
            // initialised from being torn down.
            if (oldFilter != null && oldFilter != newFilter) {
                oldFilter.destroy();
            }
            return;
        }
    }

    /**
     * 替换同一些相同类型的滤镜（在绘制时执行）
     */
    public void replaceFilterOnDraw(final GPUDrawFilter newFilter, final Class<? extends GPUDrawFilter> filterClass) {
        // The body runs later, when the draw pass drains the runOnDraw queue. The list is searched
        // as it stands at that moment, and the init and destroy calls happen in that pass rather
        // than on the caller's thread.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                List<GPUDrawFilter> filters = filters2;
                for (int i = 0; i < filters.size(); i++) {
                    if (!filterClass.isInstance(filters.get(i))) {
                        continue;
                    }
                    GPUDrawFilter oldFilter = filters.get(i);
                    filters2.set(i, newFilter);
                    newFilter.init();
                    newFilter.onOutputSizeChanged(mOutputWidth, mOutputHeight);
                    newFilter.onDisplayChanged(mDisplayWidth, mDisplayHeight);
                    if (oldFilter != null && oldFilter != newFilter) {
                        oldFilter.destroy();
                    }
                    return;
                }
            }
        });
    }

}
