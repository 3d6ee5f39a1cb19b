/*
 * Runs RenderCore operations on one dedicated looper thread, as a lazily created singleton.
 * startRenderThread starts a RenderCoreThread and blocks until its handler exists. After that, the
 * public methods pack their arguments into a Message (arg1/arg2 for ints, obj for boxed values)
 * and post it. ThreadMessageHandler unpacks each message on that thread and calls a forward
 * method, which invokes RenderCore while holding the thread's lock. quit2 posts a quit message
 * that clears pending work and stops the looper, after which the thread notifies RenderCore and
 * drops its handler.
 */
package meltavik.best.libfacestickercamera.render;

import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import meltavik.best.libfacestickercamera.audio.RenderCore;
import meltavik.best.libfacestickercamera.audio.MediaEncoder.FrameData;

import java.lang.ref.WeakReference;

public final class RenderThreadManager {

    /**
     * Dispatches messages on the render thread to RenderCoreThread's forward methods; the thread
     * is held weakly, and once it is collected every message, quit included, is ignored.
     */
    private static class ThreadMessageHandler extends Handler {
        private final WeakReference<RenderCoreThread> renderThreadRef;

        /**
         * Uses the looper of the constructing thread, which is why run creates it right after
         * Looper.prepare.
         */
        public ThreadMessageHandler(RenderCoreThread renderThread) {
            this.renderThreadRef = new WeakReference<>(renderThread);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            RenderCoreThread renderThread = renderThreadRef.get();
            if (renderThread == null) {
                return;
            }

            switch (what) {
                case MSG_SURFACE_CREATED:
                    renderThread.forwardEglContext((EGLContext) msg.obj);
                    break;
                case MSG_DRAW_FROM_PREVIEW:
                    renderThread.forwardRedraw();
                    break;
                case MSG_FRAME_AVAILABLE:
                    renderThread.forwardFrameData(msg.arg1, msg.arg2, (FrameData) msg.obj);
                    break;
                // The long value travels boxed in obj, since arg1 and arg2 hold only ints.
                case MSG_UPDATE_TIMESTAMP:
                    renderThread.forwardTimestamp(msg.arg1, (Long) msg.obj);
                    break;
                case MSG_SURFACE_DESTROY:
                    renderThread.forwardRelease();
                    break;
                case MSG_STOP_RENDERING:
                    renderThread.forwardStop();
                    break;
                case MSG_SET_ENABLED:
                    renderThread.forwardEnabled((Boolean) msg.obj);
                    break;
                case MSG_REQUEST_DRAW:
                    renderThread.forwardRequestDraw();
                    break;
                case MSG_SET_FILTER_FINISHED:
                    renderThread.forwardIntParam((Integer) msg.obj);
                    break;
                case MSG_SET_FILTER_ENABLED:
                    renderThread.forwardBoolParam((Boolean) msg.obj);
                    break;
                // Drops all still-queued messages so nothing posted before the quit runs after it,
                // then stops this thread's looper, letting run finish.
                case MSG_QUIT:
                    removeCallbacksAndMessages(null);
                    Looper.myLooper().quit();
                    break;
                case MSG_SET_OUTPUT_SIZE:
                    renderThread.forwardOutputSize(msg.arg1, msg.arg2);
                    break;
                case MSG_SET_SIZE:
                    renderThread.forwardSize(msg.arg1, msg.arg2);
                    break;
                case MSG_SET_INTENSITY:
                    renderThread.forwardIntensity((Float) msg.obj);
                    break;
                case MSG_SET_PREVIEW_SIZE:
                    renderThread.forwardPreviewSize(msg.arg1, msg.arg2);
                    break;
                // An unknown id throws on the render thread.
                default:
                    throw new RuntimeException("Unhandled msg what = " + what);
            }
        }
    }

    /**
     * ready and handler are guarded by lock; the forward methods take the same lock, so RenderCore
     * calls never overlap run's setup or teardown blocks.
     */
    private static class RenderCoreThread extends Thread {
        private ThreadMessageHandler handler;
        private boolean ready;
        private final Object lock = new Object();

        void forwardIntensity(float intensity) {
            synchronized (lock) {
                RenderCore.getInstance().setIntensity(intensity);
            }
        }

        void forwardRequestDraw() {
            synchronized (lock) {
                RenderCore.getInstance().requestDraw();
            }
        }

        void forwardTimestamp(int timestamp, long filterType) {
            synchronized (lock) {
                RenderCore.getInstance().updateTimestamp(timestamp, filterType);
            }
        }

        void forwardEnabled(boolean value) {
            synchronized (lock) {
                RenderCore.getInstance().setEnabledFlag(value);
            }
        }

        void forwardRedraw() {
            synchronized (lock) {
                RenderCore.getInstance().redraw();
            }
        }

        /**
         * Null until run has built the handler and again after the loop ends; senders check it
         * before posting.
         */
        public ThreadMessageHandler getHandler() {
            return handler;
        }

        void forwardFrameData(int textureId, int timestamp, FrameData data) {
            synchronized (lock) {
                RenderCore.getInstance().setFrameData(textureId, timestamp, data);
            }
        }

        void forwardStop() {
            synchronized (lock) {
                RenderCore.getInstance().stopRendering();
            }
        }

        void forwardSize(int width, int height) {
            synchronized (lock) {
                RenderCore.getInstance().setSize(width, height);
            }
        }

        void forwardBoolParam(boolean param) {
            synchronized (lock) {
                RenderCore.getInstance().setEnabled(param);
            }
        }

        void forwardIntParam(int param) {
            synchronized (lock) {
                RenderCore.getInstance().setFilterFinished(param);
            }
        }

        void forwardPreviewSize(int width, int height) {
            synchronized (lock) {
                RenderCore.getInstance().setPreviewSize(width, height);
            }
        }

        void forwardOutputSize(int width, int height) {
            synchronized (lock) {
                RenderCore.getInstance().setOutputSize(width, height);
            }
        }

        void forwardEglContext(EGLContext eglContext) {
            synchronized (lock) {
                RenderCore.getInstance().setEglContext(eglContext);
            }
        }

        void forwardRelease() {
            synchronized (lock) {
                RenderCore.getInstance().release();
            }
        }

        // Blocks until run() has created the handler on this thread's looper.
        void awaitReady() {
            synchronized (lock) {
                // Looping on ready covers spurious wakeups; an interrupt is swallowed and the wait
                // resumes, so this returns only once ready is true.
                while (!ready) {
                    try {
                        lock.wait();
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }

        @Override
        public void run() {
            // prepare must come before the handler is built, since its constructor takes this
            // thread's looper.
            Looper.prepare();
            synchronized (lock) {
                handler = new ThreadMessageHandler(this);
                ready = true;
                // Wakes the thread blocked in awaitReady.
                lock.notify();
            }
            // Handles messages here until MSG_QUIT quits the looper.
            Looper.loop();

            // After the loop ends, tells RenderCore the thread is quitting and resets the state so
            // getHandler returns null.
            synchronized (lock) {
                RenderCore.getInstance().onThreadQuit();
                ready = false;
                handler = null;
            }
        }
    }

    /**
     * Message ids 0 to 14, one per RenderCore operation; ThreadMessageHandler maps each to its
     * forward method.
     */
    private static final int MSG_FRAME_AVAILABLE = 0;
    private static final int MSG_SURFACE_CREATED = 1;
    private static final int MSG_DRAW_FROM_PREVIEW = 2;
    private static final int MSG_UPDATE_TIMESTAMP = 3;
    private static final int MSG_SURFACE_DESTROY = 4;
    private static final int MSG_STOP_RENDERING = 5;
    private static final int MSG_REQUEST_DRAW = 6;
    private static final int MSG_SET_FILTER_FINISHED = 7;
    private static final int MSG_SET_ENABLED = 8;
    private static final int MSG_SET_FILTER_ENABLED = 9;
    private static final int MSG_QUIT = 10;
    private static final int MSG_SET_OUTPUT_SIZE = 11;
    private static final int MSG_SET_SIZE = 12;
    private static final int MSG_SET_INTENSITY = 13;
    private static final int MSG_SET_PREVIEW_SIZE = 14;
    private static RenderThreadManager instance;

    /**
     * Null before startRenderThread and right after quit2.
     */
    private RenderCoreThread renderThread;


    private RenderThreadManager() {
    }

    public static RenderThreadManager getInstance() {
        if (instance == null) {
            instance = new RenderThreadManager();
        }
        return instance;
    }

    /**
     * renderThread is read without a null check, so this must be called only between
     * startRenderThread and quit2.
     */
    public void requestDraw() {
        ThreadMessageHandler handler = renderThread.getHandler();
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_REQUEST_DRAW));
        }
    }

    /**
     * Clears renderThread at once, before the thread has processed the quit, so later sends are
     * dropped and a following startRenderThread creates a new thread.
     */
    public synchronized void quit2() {
        if (renderThread != null) {
            ThreadMessageHandler handler = renderThread.getHandler();
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(MSG_QUIT));
            }
            renderThread = null;
        }
    }

    /**
     * timestamp goes in arg1 and filterType is boxed into obj as a Long, matching the cast in the
     * handler.
     */
    public synchronized void sendTimestamp(int timestamp, long filterType) {
        if (renderThread == null) return;
        ThreadMessageHandler handler = renderThread.getHandler();
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_UPDATE_TIMESTAMP, timestamp, 0, filterType));
        }
    }

    /**
     * Posts MSG_SET_ENABLED, which reaches RenderCore.setEnabledFlag, unlike setEnabled below; it
     * needs a started thread because renderThread is not null-checked.
     */
    public void setEnabledFlag(boolean enabled) {
        ThreadMessageHandler handler = renderThread.getHandler();
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_SET_ENABLED, enabled));
        }
    }

    public void requestRedraw() {
        if (renderThread == null) return;
        ThreadMessageHandler handler = renderThread.getHandler();
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_DRAW_FROM_PREVIEW));
        }
    }

    /**
     * textureId goes in arg1, timestamp in arg2 and the frame data in obj.
     */
    public synchronized void setFrameData(int textureId, int timestamp, FrameData data) {
        if (renderThread == null) return;
        ThreadMessageHandler handler = renderThread.getHandler();
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_FRAME_AVAILABLE, textureId, timestamp, data));
        }
    }

    /**
     * Synchronized so concurrent calls start at most one thread; awaitReady makes getHandler
     * non-null on return, so a setSize made right afterwards is not dropped for lack of a handler.
     */
    public synchronized void startRenderThread() {
        if (renderThread == null) {
            renderThread = new RenderCoreThread();
            renderThread.start();
            renderThread.awaitReady();
        }
    }

    /**
     * Needs a started thread, since renderThread is not null-checked.
     */
    public void stopRendering() {
        ThreadMessageHandler handler = renderThread.getHandler();
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_STOP_RENDERING));
        }
    }

    /**
     * The float is boxed into a Float in obj, which the handler casts back.
     */
    public void setIntensity(float intensity) {
        if (renderThread == null) return;
        ThreadMessageHandler handler = renderThread.getHandler();
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_SET_INTENSITY, intensity));
        }
    }

    public void setSize(int width, int height) {
        if (renderThread == null) return;
        ThreadMessageHandler handler = renderThread.getHandler();
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_SET_SIZE, width, height));
        }
    }

    /**
     * Posts MSG_SET_FILTER_ENABLED, which reaches RenderCore.setEnabled; it needs a started
     * thread.
     */
    public void setEnabled(boolean enabled) {
        ThreadMessageHandler handler = renderThread.getHandler();
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_SET_FILTER_ENABLED, enabled));
        }
    }

    /**
     * Calls RenderCore directly on the caller's thread, with no message and without the render
     * thread's lock.
     */
    public void setFilterPath(String filterPath) {
        RenderCore.getInstance().setFilterPath(filterPath);
    }

    public void setPreviewSize(int width, int height) {
        if (renderThread == null) return;
        ThreadMessageHandler handler = renderThread.getHandler();
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_SET_PREVIEW_SIZE, width, height));
        }
    }

    public void setOutputSize(int width, int height) {
        if (renderThread == null) return;
        ThreadMessageHandler handler = renderThread.getHandler();
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_SET_OUTPUT_SIZE, width, height));
        }
    }

    /**
     * The context travels in obj under MSG_SURFACE_CREATED and reaches RenderCore.setEglContext on
     * the render thread.
     */
    public void setEglContext(EGLContext eglContext) {
        if (renderThread == null) return;
        ThreadMessageHandler handler = renderThread.getHandler();
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_SURFACE_CREATED, eglContext));
        }
    }

    /**
     * Posts MSG_SURFACE_DESTROY so RenderCore.release runs on the render thread; the thread itself
     * keeps running until quit2.
     */
    public synchronized void releaseResources() {
        if (renderThread == null) return;
        ThreadMessageHandler handler = renderThread.getHandler();
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_SURFACE_DESTROY));
        }
    }
}
