/*
 * Renders a source bitmap through a filter into a fixed output bitmap off screen. It wires a
 * BeautyRenderer, set up with a vertical flip, to a RenderThread that draws into the output.
 * requestFrame starts the thread on first use and asks it for a pass; results arrive through the
 * SessionListener on the main thread. setFilter and setBitmap pass changes to the renderer, which
 * applies them on the next pass, and release stops the thread, which frees the GL resources.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.render.offscreen;

import android.graphics.Bitmap;

import com.bramerel.editor.makeup.master.libbeautycommon.filter.FacePointsFilterGroup;
import com.bramerel.editor.makeup.master.libbeautycommon.render.BeautyRenderer;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;
import org.obvivex.lib.filter.gpu.father.GPUImageTwoInputFilter;
import org.obvivex.lib.filter.gpu.util.Rotation;

public class PreviewSession {

    public interface SessionListener {
        void onRenderStart();

        void onRenderFinished(Bitmap bitmap);
    }

    private final Bitmap outputBitmap;
    private final RenderThread thread;
    private final BeautyRenderer renderer;
    private Bitmap sourceBitmap;
    /**
     * Volatile so a filter set on one thread is seen by readers on another.
     */
    private volatile GPUImageFilter filter;

    public PreviewSession(Bitmap bitmap, Bitmap output) {

        this.sourceBitmap = bitmap;
        this.outputBitmap = output;
        this.filter = new GPUImageFilter();

        // Gives the filter the same NORMAL rotation and vertical flip as the renderer, so second
        // inputs line up with the image.
        applyFilterTree(filter);

        this.renderer = new BeautyRenderer(filter);
        this.renderer.setRotation(Rotation.NORMAL, false, true);
        this.renderer.setImage(bitmap);

        this.thread = new RenderThread(renderer, output);
    }

    private void applyFilterTree(GPUImageFilter filter) {
        // For a group, each child filter gets the rotation; the group itself is not passed to
        // applyRotation.
        if (filter instanceof FacePointsFilterGroup) {
            FacePointsFilterGroup facePointsFilterGroup = (FacePointsFilterGroup) filter;
            for (GPUImageFilter f : facePointsFilterGroup.getFilters()) {
                applyRotation(f);
            }
        } else {
            applyRotation(filter);
        }
    }

    private void applyRotation(GPUImageFilter filter) {
        // Only two-input filters get the rotation; others are left as they are.
        if (filter instanceof GPUImageTwoInputFilter) {
            GPUImageTwoInputFilter twoInputFilter = (GPUImageTwoInputFilter) filter;
            twoInputFilter.setRotation(Rotation.NORMAL, false, true);
        }
    }

    /**
     * Only signals the thread; it frees the filter, texture and offscreen renderer itself after
     * its current pass.
     */
    public void release() {
        if (thread != null) {
            this.thread.quit();
        }
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public Bitmap getBitmap() {
        return sourceBitmap;
    }

    public void requestFrame() {
        thread.requestFrame();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        applyFilterTree(this.filter);
        renderer.setFilter(filter);
    }

    public void setBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
        // No mirroring and no geometry update, so the previous matrix is kept for the new bitmap.
        renderer.setImageWithFlip(bitmap, false, false);
    }

    public void setListener(SessionListener listener) {
        thread.setListener(listener);
    }
}
