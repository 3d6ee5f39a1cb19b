/*
 * Renders the shared makeup filter chain against a base bitmap and passes results to a
 * BeautyEditListener. start() must run before the other methods: it recreates the executor if it
 * was shut down, shows the fair bitmap, snapshots the shared group's filters into currentFilter,
 * and copies the face and brow points. setMouthOpen, renderAt, renderFinal and restoreFairBitmap
 * change the shared FacePoints, then either show the bitmap at once when there are no filters or
 * queue a RenderTask. stop() shuts the executor down.
 */
package com.bramerel.editor.makeup.presenter;

import android.graphics.Bitmap;

import com.bramerel.editor.makeup.control.Lifecycle;
import com.bramerel.editor.makeup.core.module.trim.TrimListener;
import com.bramerel.editor.makeup.filter2.MakeupFilterGroup;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FacePointsFilterGroup;
import com.bramerel.editor.makeup.master.libbeautycommon.render.BitmapFilterTask;
import com.bramerel.editor.makeup.master.libbeautycommon.view.BeautyEditListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.obvivex.lib.filter.OnPostFilteredListener;
import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

/**
 * Renders the shared filter chain with the current face points on one background thread. start()
 * takes copies of the points that renderAt and restoreFairBitmap restore.
 */
public class FilterRenderPresenter implements Lifecycle, TrimListener {


    /**
     * Runs on the executor thread; it pushes the points into currentFilter, read when the task
     * runs, but reports its own group to the view.
     */
    private class RenderTask implements Runnable {

        private RenderTask(FacePointsFilterGroup filter, int index) {
            this.filter = filter;
            this.index = index;
        }

        private final FacePointsFilterGroup filter;
        private final int index;

        @Override
        public void run() {
            currentFilter.updateFacePoints(facePoints, index);
            // The view callback arrives on the executor thread, not the caller's.
            view.onFilterApplied(filter);
        }
    }


    // current bmp
    private final Bitmap bitmap;
    // current filter
    private final Class<? extends GPUImageFilter> filterClass;
    // face points
    private final FacePoints facePoints;

    private final BeautyEditListener view;

    private MakeupFilterGroup filterManager;

    // point 'copy'
    private float[] originalPoints;
    private float[] browPoints;

    /**
     * Built in start() from the group's filter list at that moment.
     */
    private FacePointsFilterGroup currentFilter;

    private ExecutorService renderExecutor;


    public FilterRenderPresenter(BeautyEditListener view, Bitmap bitmap, Class<? extends GPUImageFilter> filterClass, FacePoints facePoints) {
        this.view = view;
        this.bitmap = bitmap;
        this.filterClass = filterClass;
        this.facePoints = facePoints;
        // Created here so the presenter can render before start(); start() replaces it after a
        // stop().
        this.renderExecutor = Executors.newSingleThreadExecutor();
    }


    /**
     * With no filters the plain bitmap is shown synchronously; otherwise rendering is queued
     * behind any earlier tasks.
     */
    private void dispatchRender(int index) {
        if (currentFilter.hasNoFilters()) {
            view.onBitmapPreview(bitmap);
        } else {
            renderExecutor.execute(new RenderTask(currentFilter, index));
        }
    }

    @Override
    public void setMouthOpen(boolean open) {
        // The mouth flag is set before queuing so the task sees it; -1 here does not restore the
        // original points.
        facePoints.setOpenMouth(open);
        dispatchRender(-1);
    }

    @Override
    public void renderAt(int index) {
        // -1 restores the original points before rendering
        if (index == -1) {
            // The saved copy replaces the current points, so a -1 render uses the geometry
            // captured at start().
            facePoints.setPoints(originalPoints);
        }
        dispatchRender(index);
    }

    @Override
    public void restoreFairBitmap() {
        // Restore the copies taken in start(), so restoreFairBitmap must not run before start().
        facePoints.setPoints(originalPoints);
        facePoints.setNewBrowPoints(browPoints);

        // A null filterClass means the fair bitmap is saved unfiltered.
        if (filterClass != null) {
            FacePointsFilterGroup filter = filterManager.getFiltersBefore(filterClass);
            if (!filter.hasNoFilters()) {
                // The earlier filters run on a copy through BitmapFilterTask, and the result
                // reaches the view later through postFiltered.
                GPUImageFilter copy = filter.copyFilter();
                BitmapFilterTask.runFilter(BmpData.sFairBmp, copy, new OnPostFilteredListener() {
                    @Override
                    public void postFiltered(Bitmap bitmap) {
                        view.onBitmapSaved(bitmap);
                    }
                });
            } else {
                view.onBitmapSaved(BmpData.sFairBmp);
            }
        } else {
            view.onBitmapSaved(BmpData.sFairBmp);
        }

        // The filters are drawn again on the restored points, as renderFinal draws them.
        FacePointsFilterGroup filters = filterClass == null ? currentFilter : filterManager.getFiltersFrom(filterClass);
        if (!filters.hasNoFilters()) {
            renderExecutor.execute(new RenderTask(filters, -1));
        }

        // Both arguments are passed as null.
        view.onFilterDeselected(null, null);
    }

    @Override
    public void renderFinal() {

        FacePointsFilterGroup filters;
        // Without a filter class the whole snapshot from start() is rendered; otherwise only the
        // filters from filterClass onward.
        if (filterClass == null) {
            filters = currentFilter;
        } else {
            filters = filterManager.getFiltersFrom(filterClass);
        }

        if (filters.hasNoFilters()) {
            view.onBitmapPreview(bitmap);
        } else {
            // The base bitmap is saved first, then the chain is drawn over it on the executor.
            view.onBitmapSaved(bitmap);
            // render full data
            renderExecutor.execute(new RenderTask(filters, -1));
        }

        view.onFilterSelected(null, null);
    }

    @Override
    public void start() {
        // A shut-down executor rejects tasks, so a fresh one is needed after stop() then start().
        if (renderExecutor.isShutdown()) {
            renderExecutor = Executors.newSingleThreadExecutor();
        }
        view.onBitmapSaved(BmpData.sFairBmp);

        filterManager = MakeupFilterGroup.InstanceHolder.get();
        currentFilter = new FacePointsFilterGroup(filterManager.getFilters());

        float[] points = facePoints.getPoints();
        float[] browPoints = facePoints.getNewBrowPoints();
        // Copies are taken so the saved values do not share arrays with facePoints.
        originalPoints = new float[points.length];
        this.browPoints = new float[browPoints.length];
        System.arraycopy(points, 0, originalPoints, 0, points.length);
        System.arraycopy(browPoints, 0, this.browPoints, 0, browPoints.length);
    }

    @Override
    public void stop() {
        // shutdown lets already-queued RenderTasks finish but rejects new ones until start() runs
        // again.
        renderExecutor.shutdown();
    }
}
