/*
 * Wraps one render thread and its handler behind a process-wide controller, turning each public
 * call into a numbered message posted to that handler. start2 must run before anything else: until
 * it has created the thread and handler, every method that posts a message returns without doing
 * anything. stop quits and joins the thread and clears both references, so later calls are
 * silently ignored again. Most posting methods hold a shared lock while sending. Zoom is the
 * exception: it is applied directly to the CameraManager camera parameters on the calling thread.
 */
package meltavik.best.libfacestickercamera.render;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import meltavik.best.libfacestickercamera.camera.CameraManager;

import com.bramerel.editor.makeup.master.libbeautycommon.data.GlobalData;

/**
 * 代理者---控制RenderThread
 * The numeric message codes are the ones handled by RenderHandler.
 */
public class RenderController {

    /**
     * RenderThread 的主体
     */
    private RenderHandler renderHandler;
    /**
     * 渲染thread
     */
    private RenderThread renderThread;

    private RenderController() {

    }

    /**
     * Created lazily by getInstance on first use; after that every caller shares this controller
     * and whatever thread it holds.
     */
    private static RenderController instance = null;

    public static RenderController getInstance() {
        if (instance == null) {
            instance = new RenderController();
        }
        return instance;
    }

    /**
     * Guards most message sends. restart, the cancel methods, resizeSurface, setSurface and
     * drawFrame post without taking it.
     */
    private final Object lock = new Object();
    /**
     * Set true only by startRendering after it posts. stop clears it, and so do setFilter and
     * startRendering when no handler exists yet; it is read only through isRendering.
     */
    private boolean rendering = false;

    /**
     * Posts the callback as the message object with code 770. With no handler, it clears the
     * rendering flag instead of posting.
     */
    public void setFilter(RenderCallback renderCallback) {
        if (renderHandler == null) {
            rendering = false;
            return;
        }
        synchronized (lock) {
            renderHandler.sendMessage(renderHandler.obtainMessage(770,
                    renderCallback));
        }
    }

    /**
     * The thread is started before its looper is fetched, and the new handler is handed back to
     * the thread so both sides use the same handler instance.
     */
    public synchronized void start2(Context context) {
        renderThread = new RenderThread(context, "RenderThread");
        renderThread.start();
        renderHandler = new RenderHandler(renderThread.getLooper(),renderThread);
        renderThread.setHandler(renderHandler);
    }

    /**
     * Joining blocks the caller until the render thread ends. Both references are then nulled so
     * posting methods no-op; an InterruptedException is only printed, and the references are
     * cleared anyway.
     */
    public synchronized void stop(){
        rendering = false;
        if (renderHandler == null) {
            // A thread that exists without a handler is still quit and joined.
            if (renderThread != null) {
                renderThread.quitSafely();
                try {
                    renderThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                renderThread = null;
            }
            return;
        }
        renderThread.quitSafely();
        try {
            renderThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        renderThread = null;
        renderHandler = null;
    }

    public boolean isRendering() {
        return rendering;
    }

    public void restart() {
        if (renderHandler == null || renderThread == null) {
            return;
        }
        // Queued 256 and 1 messages are dropped first, so they cannot run after the 272 posted
        // below.
        cancelPreview();
        renderHandler.sendMessage(renderHandler.obtainMessage(272));
    }

    public void requestSnapshot() {
        if (renderHandler == null) {
            return;
        }
        synchronized (lock){
            renderHandler.sendMessage(renderHandler.obtainMessage(2048));
        }

    }

    public void cancelPendingDraw() {
        if (renderHandler == null || renderThread == null) {
            return;
        }
        // Removes only queued code-6 messages posted by drawFrame; a message already being handled
        // is not affected.
        renderHandler.removeMessages(6);
    }

    public  void cancelPreview(){
        if (renderHandler == null || renderThread == null) {
            return;
        }
        // 256 comes from startPreview and 1 from setSurface.
        renderHandler.removeMessages(256);
        renderHandler.removeMessages(1);

    }

    public void setFrameCallback(FrameCallback frameCallback) {
        if (renderHandler == null) {
            return;
        }
        synchronized (lock) {
            renderHandler.sendMessage(renderHandler.obtainMessage(
                    1025, frameCallback));
        }

    }

    public void setSmoothLevel(float smoothLevel) {
        if (renderHandler == null) {
            return;
        }
        synchronized (lock) {
            renderHandler.sendMessage(
                    renderHandler.obtainMessage(1536, Float.valueOf(smoothLevel)));
        }
    }

    public void setEffect(String effect) {
        if (renderHandler == null) {
            return;
        }
        synchronized (lock) {
            renderHandler.sendMessage(
                    renderHandler.obtainMessage(265, effect));
        }
    }

    /**
     * 设置绘制区域
     */
    public void setViewport(int x, int y, int surfaceWidth, int surfaceHeight) {
        if (renderHandler == null) {
            return;
        }
        synchronized (lock) {
            // Four ints do not fit in a Message's arg1/arg2, so they travel in a Bundle under
            // these keys.
            Message message = new Message();
            message.what = 262;
            Bundle data = new Bundle();
            data.putInt("x", x);
            data.putInt("y", y);
            data.putInt("surfaceWidth", surfaceWidth);
            data.putInt("surfaceHeight", surfaceHeight);
            message.setData(data);
            renderHandler.sendMessage(message);
        }
    }

    public void startRendering(Handler handler) {
        if (renderHandler == null) {
            rendering = false;
            return;
        }
        synchronized (lock) {
            renderHandler.sendMessage(renderHandler.obtainMessage(769, handler));
        }
        // Set outside the lock, after the message is queued rather than after it is handled.
        rendering = true;
    }

    /**
     * Level last applied by this controller, starting at 0; it is never read back from the camera.
     */
    private int zoomLevel = 0;
    /**
     * Sum of deltas since the last zoom step, reset to 0 on each step.
     */
    private double zoomAccumulator = 0d;
    private double zoomThreshold;

    /**
     * At most one level per call, whatever the delta. Example: maxZoom 40 gives divisor 30, and
     * screenSize[0] 1080 gives threshold 36. Deltas 20 then 20 bring the accumulator to 40 > 36,
     * which steps zoomLevel up by 1 and resets the accumulator. A single delta of 200 also steps
     * only once.
     */
    void applyZoomDelta(double delta) {
        try {
            if (CameraManager.getCamera() == null || CameraManager.released) {
                return;
            }
            Camera.Parameters parameters = CameraManager.getCamera().getParameters();
            int maxZoom = parameters.getMaxZoom();
            float mMaxZoom = maxZoom > 20 ? 30f : 20f;
            if (parameters.isZoomSupported()) {
                if (GlobalData.screenSize != null && GlobalData.screenSize.length > 0) {
                    zoomThreshold = GlobalData.screenSize[0] / mMaxZoom;
                } else {
                    // Threshold used when no screen size is known.
                    zoomThreshold = 36.0;
                }
                int len_need = 0;

                // Step the zoom by one level each time the accumulated delta passes the threshold
                zoomAccumulator += delta;
                if (zoomAccumulator > zoomThreshold) {
                    len_need = 1;
                    zoomAccumulator = 0d;
                }

                if(zoomAccumulator  <  -zoomThreshold){
                    len_need = -1;
                    zoomAccumulator = 0d;
                }

                // Keeps the target within [0, maxZoom]. With len_need 0 this still writes the
                // unchanged zoom to the camera.
                if (zoomLevel + len_need >= 0 && zoomLevel + len_need <= maxZoom) {
                    parameters.setZoom(zoomLevel + len_need);
                    zoomLevel = zoomLevel + len_need;
                    CameraManager.getCamera().setParameters(parameters);
                    String s = "zoom:" + zoomLevel + "  len_need:" + zoomThreshold;
                }else if (zoomLevel + len_need > maxZoom) {
                    parameters.setZoom(maxZoom);
                    CameraManager.getCamera().setParameters(parameters);
                }

            }
        } catch (Exception e) {
            // zoom failures are ignored
        }

    }

    public void zoomBy(double delta) {
        applyZoomDelta(delta);
    }
    public void startPreview() {
        if (renderHandler == null) {
            Log.e("camdebug", "CameraActivity  startPreview  mRenderHandler == nul");

            return;
        }
        Log.e("camdebug", "CameraActivity  startPreview  2");

        synchronized (lock) {
            Log.e("camdebug", "CameraActivity  startPreview  3");

            renderHandler.sendMessage(renderHandler.obtainMessage(256));
        }
    }

    public void pausePreview() {
        if (renderHandler == null) {
            return;
        }
        synchronized (lock) {
            renderHandler.sendMessage(renderHandler.obtainMessage(512));
        }
    }

    public void resumePreview() {
        if (renderHandler == null) {
            return;
        }
        synchronized (lock) {
            renderHandler.sendMessage(renderHandler.obtainMessage(257));

        }
    }

    public void requestRedraw() {
        if (renderHandler == null) {
            return;
        }
        synchronized (lock) {
            renderHandler.sendEmptyMessage(513);

        }
    }

    public void resizeSurface(int surfaceWidth, int surfaceHeight) {
        if (renderHandler == null) {
            return;
        }
        // Width and height travel in arg1 and arg2.
        renderHandler.sendMessage(renderHandler.obtainMessage(2,surfaceWidth,surfaceHeight));

    }

    public void setSurface(SurfaceHolder surfaceHolder) {
        if (renderHandler == null || renderThread == null) {
            return;
        }
        // Drops queued draw requests so none is handled ahead of the new surface message.
        cancelPendingDraw();
        renderHandler.sendMessage(renderHandler.obtainMessage(1, surfaceHolder));

    }

    public void drawFrame() {
        if (renderHandler == null || renderThread == null) {
            return;
        }
        renderHandler.sendMessage(renderHandler.obtainMessage(6));
    }

    public void restartPreview() {
        if (renderHandler == null) {
            return;
        }
        synchronized (lock) {
            // Posts 260, then 256 through startPreview; since both go to the same queue, 260 is
            // handled first.
            renderHandler.sendMessage(renderHandler.obtainMessage(260));
        }
        startPreview();
    }

    public void stopPreview() {
        if (renderHandler == null) {
            return;
        }
        synchronized (lock) {
            renderHandler.sendMessage(renderHandler.obtainMessage(1024));
        }
    }


}
