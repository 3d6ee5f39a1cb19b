/*
 * Runs the offscreen render loop for a PreviewSession on its own thread. notifyRender starts the
 * thread on the first request; each pass renders through the BeautyRenderer, reads the pixels into
 * the output bitmap and posts start and finish callbacks to the main thread. Between passes the
 * thread waits on lock until another frame is requested or quit sets stopped, and then it frees
 * the filter, texture and offscreen renderer.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.render.offscreen;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.bramerel.editor.makeup.master.libbeautycommon.render.BeautyRenderer;

class RenderThread extends Thread {

    private final Handler mainHandler;
    private final BeautyRenderer renderer;
    private final Object lock;
    private final Bitmap bitmap;
    private PreviewSession.SessionListener listener;

    private OffscreenRenderer localRenderer;

    private boolean started = false;

    private boolean stopped = false;
    /**
     * True means no request is pending; requestFrame sets it to false, so a request made during a
     * pass triggers another pass without waiting.
     */
    private boolean needsRender = true;

    RenderThread(BeautyRenderer renderer, Bitmap bitmap) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.renderer = renderer;
        this.bitmap = bitmap;
        this.lock = new Object();
    }

    private void releaseResources() {
        if (renderer.getFilter() != null) {
            renderer.getFilter().destroy();
        }
        renderer.deleteTexture();
        localRenderer.release();
    }

    private void clearListener() {
        listener = null;
    }

    /**
     * Clears needsRender (as requestFrame passes false) and wakes the loop; the first call starts
     * the thread.
     */
    private void notifyRender(boolean notify) {
        synchronized (lock) {
            needsRender = notify;
            lock.notifyAll();
        }

        if (!started) {
            started = true;
            start();
        }
    }

    /**
     * Clearing the listener first suppresses callbacks that are already posted but not yet run,
     * since they check listener when they run.
     */
    void quit() {
        clearListener();
        synchronized (lock) {
            stopped = true;
            lock.notifyAll();
        }
    }

    void requestFrame() {
        notifyRender(false);
    }

    void setListener(PreviewSession.SessionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Built inside run, so the offscreen renderer is created on this thread.
        if (localRenderer == null) {
            localRenderer = new OffscreenRenderer(bitmap.getWidth(), bitmap.getHeight());
            localRenderer.setRenderer(renderer);
        }

        while (true) {
            // Callbacks go to the main thread; the listener is read when they run, not when they
            // are posted.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRenderStart();
                    }
                }
            });
            localRenderer.render();
            // Overwrites the same output bitmap on every pass, so a listener that keeps it sees
            // later frames too.
            localRenderer.readPixels(bitmap);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRenderFinished(bitmap);
                    }
                }
            });

            synchronized (lock) {
                if (stopped) {
                    releaseResources();
                    return;
                }

                try {
                    // Wait for the next frame request unless one is already pending
                    if (needsRender) {
                        lock.wait();
                    }
                    // Reset so the next loop waits unless another request arrives meanwhile.
                    needsRender = true;
                    if (stopped) {
                        releaseResources();
                        return;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    releaseResources();
                    return;
                }
            }
        }
    }


}
