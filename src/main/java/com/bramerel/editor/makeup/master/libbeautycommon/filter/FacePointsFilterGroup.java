/*
 * Groups GPU filters, forwards face points to each member that accepts them, and offers lookup,
 * copy, replacement and counting over the members. The list given to the constructor is handed to
 * the parent group and also kept here as the same object, so lookups, setFilter and counts all
 * work on that one list. Lookups by class return the first member that is an instance of it. Null
 * entries never match a lookup.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.filter;

import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

/**
 * 面部点滤镜
 */
public class FacePointsFilterGroup extends FilterGroup2 implements FacePointsConsumer {
    /**
     * May hold null entries: getFilterCount counts them and getNonNullFilters skips them.
     */
    private final List<GPUImageFilter> filters;

    public FacePointsFilterGroup(List<GPUImageFilter> filters) {
        super(filters);
        setUseImageOnDraw(true);
        this.filters = filters;
    }

    @Override
    public void updateFacePoints(FacePoints facePoints, int imageIndex) {
        // A nested group of this type is itself a consumer, so the points reach its members too.
        for (GPUImageFilter gPUImageFilter : this.filters) {
            if (gPUImageFilter instanceof FacePointsConsumer) {
                ((FacePointsConsumer) gPUImageFilter).updateFacePoints(facePoints, imageIndex);
            }
        }
    }

    /**
     * 找寻对应的滤镜
     */
    public GPUImageFilter findFilter(Class<? extends GPUImageFilter> filterClass) {
        if (filterClass == null) {
            return null;
        }
        for (GPUImageFilter gPUImageFilter : this.filters) {
            if (filterClass.isInstance(gPUImageFilter)) {
                return gPUImageFilter;
            }
        }
        return null;
    }

    /**
     * 复制当前滤镜
     */
    @Override
    public GPUImageFilter copyFilter() {
        // The copy starts empty and receives a copyFilter result for each member in order; null
        // slots are handed to addFilter as null rather than skipped.
        FacePointsFilterGroup filterGroup = new FacePointsFilterGroup(new ArrayList<GPUImageFilter>());
        for (GPUImageFilter filter : this.filters) {
            //copy filter
            if (filter != null) {
                filterGroup.addFilter(filter.copyFilter());
            } else {
                filterGroup.addFilter(null);
            }
        }
        return filterGroup;
    }

    /**
     * 获取所有非null的滤镜
     */
    public List<GPUImageFilter> getNonNullFilters() {
        List<GPUImageFilter> result = new ArrayList<>();
        for (GPUImageFilter filter : filters) {
            if (filter != null) {
                result.add(filter);
            }
        }
        return result;
    }

    /**
     * 通过类型寻找该类型的滤镜在集合的下标，其余则返回-1
     */
    public int indexOfFilter(Class<? extends GPUImageFilter> filterClass) {
        // 如果传入类型为null，则返回-1
        if (filterClass == null) {
            return -1;
        }
        for (int i = 0; i < this.filters.size(); i++) {
            if (filterClass.isInstance(this.filters.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 是否为空滤镜
     */
    public boolean hasNoFilters() {
        // Null entries count toward the size, so a group holding only null slots is not empty.
        return getFilterCount() == 0;
    }

    /**
     * 通过下标查找出存在的滤镜进行替换
     * 当下标非法，则直接添加新的滤镜进集合中
     */
    public void setFilter(GPUImageFilter filter, int index) {
        // Example: with 3 members, index 1 replaces the second one in place, while index 3 or -1
        // falls through to the parent's addFilter. The in-place branch neither initialises the new
        // filter nor destroys the old one.
        if (index < 0 || index >= this.filters.size()) {
            super.addFilter(filter);
        } else {
            this.filters.set(index, filter);
        }
    }

    /**
     * 获得滤镜数量
     */
    public int getFilterCount() {
        // Covers a group built from a null list.
        if (this.filters == null) {
            return 0;
        }
        return this.filters.size();
    }
}
