/*
 * Drives the camera preview through OpenGL and face detection on a handler thread.
 * onSurfaceCreated builds the EGL surface and an external texture wrapped in a SurfaceTexture,
 * opens the camera and starts a worker loop; onSurfaceChanged then starts the preview. Each camera
 * preview buffer is posted to the task queue, where the worker runs face detection and, on a
 * result, stores the faces and posts a render message to the RenderHandler. onDrawFrame draws
 * through RenderManager, optionally reads pixels back for a capture, swaps buffers and latches the
 * next camera image. onSurfaceDestroyed stops the worker and releases render, texture and EGL
 * resources.
 */
package meltavik.best.libfacestickercamera.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES30;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.SurfaceHolder;

import meltavik.best.libfacestickercamera.camera.CameraManager;
import meltavik.best.libfacestickercamera.camera.egl.EglHelper;
import meltavik.best.libfacestickercamera.camera.egl.EglWindowSurface;
import meltavik.best.libfacestickercamera.data.FaceMeshBuffers;
import meltavik.best.libfacestickercamera.data.IntHolder;
import meltavik.best.libfacestickercamera.imageutil.ImageSize;
import meltavik.best.libfacestickercamera.render.util.TextureUtil;
import meltavik.best.libfacestickercamera.tools.CameraConfig;

import com.bramerel.editor.makeup.face.process.DeviceOrientationListener;
import com.bramerel.editor.makeup.master.libbeautycommon.data.GlobalData;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.FaceDetector;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.FaceInfoManager;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;

public class RenderThread extends HandlerThread implements SurfaceTexture.OnFrameAvailableListener, Camera.PreviewCallback {

    /**
     * Receives the pixels read back in onDrawFrame when a capture is pending; onDrawFrame calls it
     * without a null check, so it must be set before requestCapture.
     */
    private FrameCallback frameSink;

    private final Context context;
    private EglHelper eglHelper;
    private EglWindowSurface eglSurface;
    private RenderHandler handler;
    private int cameraTextureId;
    private byte[] previewBuffer;
    private SurfaceTexture cameraTexture;
    /**
     * True from a started preview until stopPreview or onSurfaceDestroyed; gates sendRenderMessage
     * and the handling of preview frames.
     */
    private boolean previewing = false;
    /**
     * Set by onPreviewReady and cleared by endTracking; while set and tracking is not paused,
     * onDrawFrame forwards each drawn texture to RenderThreadManager.
     */
    private boolean surfaceReady = false;
    private boolean trackingPaused = false;
    /**
     * Reused on every frame to receive the SurfaceTexture transform before it is snapped.
     */
    private final float[] transformMatrix = new float[16];
    private boolean captureRequested = false;

    private RenderCallback listener;
    private int surfaceWidth;
    private int surfaceHeight;

    private float zoom = 1f;


    private int previewWidth;
    private int previewHeight;

    /**
     * Starts at 0, because cameraOrientation is declared further down and still holds its default
     * when this initializer runs; processPreviewBytes overwrites it on each handled frame.
     */
    int previewRotation = this.cameraOrientation;
    private final FaceInfoManager faceDetector;

    /**
     * Volatile because the worker loop reads it from its own thread; setting it ends the loop on
     * its next pass.
     */
    volatile boolean stopped = false;
    /**
     * The loop keeps running only while this still names its own thread, so assigning a new thread
     * retires any older loop.
     */
    private volatile Thread loopThread;
    private final Queue<Runnable> taskQueue = new LinkedList<>();
    /**
     * Spins without waiting until stopped is set or a newer loop thread replaces it. Tasks run
     * while the queue lock is held, so postTask blocks until the current batch has finished.
     */
    Runnable taskLoop = () -> {
        Thread self = Thread.currentThread();
        while (!stopped && loopThread == self) {
            synchronized (taskQueue) {
                while (!taskQueue.isEmpty()) {
                    taskQueue.poll().run();
                }
            }
        }
    };

    /**
     * Held weakly so this thread does not keep the receiving handler alive; cleared in
     * onSurfaceDestroyed.
     */
    private WeakReference<Handler> callbackHandler;
    private FpsCounter fpsCounter;

    public RenderThread(Context context, String name) {
        super(name);
        this.context = context;
        faceDetector = FaceInfoManager.getInstance();
    }

    /**
     * Removes any queued message 3 before sending a new one, so a burst of detection results
     * leaves at most one pending render message.
     */
    private void sendRenderMessage() {
        if (previewing && handler != null) {
            handler.removeMessages(3);
            handler.sendMessage(handler.obtainMessage(3));
        }
    }

    /**
     * Stores the preview size swapped so its width and height match the displayed image. For a
     * 1280x720 preview with camera orientation 90, previewWidth becomes 720 and previewHeight
     * 1280. If no camera info is available, the previous values stay.
     */
    private void updatePreviewSize() {
        ImageSize previewSize = CameraManager.getPreviewSize2();
        IntHolder holder = CameraManager.getCameraInfo();
        GlobalData.previewSize = new float[]{previewSize.getHeight(), previewSize.getWidth()};
        if (holder != null) {
            if (holder.getValue() == 90 || holder.getValue() == 270) {
                previewWidth = previewSize.getHeight();
                previewHeight = previewSize.getWidth();
            } else {
                previewWidth = previewSize.getWidth();
                previewHeight = previewSize.getHeight();
            }
        }
    }

    private void applyFilter() {
        RenderManager.getInstance().drawFrame(cameraTextureId);
    }

    /**
     * cameraOrientation is 360 minus the display orientation when beauty is enabled and the plain
     * display orientation otherwise; with display orientation 90 that gives 270 or 90. The
     * detector is initialised on a separate thread so this call does not wait for it.
     */
    private void initDetector() {

        DeviceOrientationListener orientationListener = new DeviceOrientationListener(context);
        if (CameraManager.getCamera() != null) {
            cameraOrientation = 360 - CameraManager.getDisplayOrientation();
            if (!CameraConfig.isBeautyEnabled()) {
                cameraOrientation = CameraManager.getDisplayOrientation();
            }
        }
        new Thread(() -> FaceDetector.getInstance().init()).start();
    }

    private void allocatePreviewBuffer() {
        ImageSize previewSize = CameraManager.getPreviewSize2();
        // One luma byte per pixel plus half as many chroma bytes: a 1280x720 preview needs
        // 1,382,400 bytes.
        previewBuffer = new byte[previewSize.getWidth() * previewSize.getHeight() * 3 / 2];
        CameraManager.setPreviewCallback(this);
    }

    /**
     * Pushes output, preview and surface sizes, zoom and the EGL context to RenderThreadManager
     * only when EGL exists and the preview runs. surfaceReady is set in every case.
     */
    void onPreviewReady() {
        if (eglHelper != null && previewing) {
            RenderThreadManager.getInstance()
                    .setOutputSize(viewWidth, viewHeight);
            RenderThreadManager.getInstance()
                    .setPreviewSize(previewWidth, previewHeight);
            RenderThreadManager.getInstance()
                    .setIntensity(zoom);
            RenderThreadManager.getInstance()
                    .setSize(surfaceWidth, surfaceHeight);
            RenderThreadManager.getInstance()
                    .setEglContext(eglHelper.getEglContext());
        }
        surfaceReady = true;
    }


    private int viewWidth;
    private int viewHeight;

    void stopPreview() {
        previewing = false;
        Log.e("RenderTrace", "RenderThread stopPreview");
        CameraManager.stopPreview();
        if (listener != null) listener.onFinished(previewing);
    }

    void endTracking() {
        RenderThreadManager.getInstance()
                .releaseResources();
        surfaceReady = false;
    }


    /**
     * Records the new size as both view and surface size, then starts the preview and reports
     * success to the listener before requesting focus.
     */
    void onSurfaceChanged(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        RenderManager.getInstance().notifyFrameStart();
        RenderManager.getInstance().setViewport(width, height);
        CameraManager.startPreview();
        previewing = true;
        if (listener != null) listener.onFinished(true);
        CameraManager.focusAndReset();
    }


    void onSurfaceCreated(SurfaceHolder holder) {

        // An invalid surface returns before any EGL or camera setup, leaving every later step
        // without a context.
        if (!holder.getSurface().isValid()) return;
        //eglContext
        eglHelper = new EglHelper(
                null,
                1);
        eglSurface = new EglWindowSurface(eglHelper, holder.getSurface(), false);
        eglSurface.makeCurrent();


        //camera
        cameraTextureId = TextureUtil.createExternalTexture();

        // Releases a SurfaceTexture left from an earlier creation before replacing it.
        if (cameraTexture != null) {
            Log.e("RenderTrace", "RenderThread surfaceCreated   CameraTexture.release");
            cameraTexture.release();
            cameraTexture = null;
        }
        cameraTexture = new SurfaceTexture(cameraTextureId);
        cameraTexture.setOnFrameAvailableListener(this);
        try {
            CameraManager.openCamera(context, 30);
        } catch (Throwable e) {
            // The failure path uses handler without a null check, so setHandler must run before
            // this method.
            handler.removeCallbacksAndMessages(null);
            if (listener != null) listener.onError(e);
            return;
        }

        // The camera must be open before it can take the preview texture and report its preview
        // size.
        CameraManager.setPreviewTexture(cameraTexture);
        updatePreviewSize();

        // Cleared before the new thread starts; otherwise a stop left by onSurfaceDestroyed would
        // end the loop at once.
        stopped = false;
        loopThread = new Thread(taskLoop);
        loopThread.start();
        RenderManager.getInstance().init2();
        RenderManager.getInstance().onPreviewSizeChanged(previewWidth, previewHeight);
        GLES30.glDisable(GLES30.GL_DEPTH_TEST);
        GLES30.glDisable(GLES30.GL_CULL_FACE);

        //allocate buffer
        allocatePreviewBuffer();
        initDetector();
    }

    void onSurfaceDestroyed() {
        Log.e("RenderTrace", "RenderThread surfaceDestoryed");
        previewing = false;

        if (listener != null) listener.onFinished(previewing);

        if (callbackHandler != null) {
            callbackHandler.clear();
            callbackHandler = null;
        }

        // Ends the worker loop; tasks still queued are not run.
        stopped = true;
        // With no buffer, onPreviewFrame stops handing buffers back to the camera.
        previewBuffer = null;
        RenderManager.getInstance().releaseAll();
        if (cameraTexture != null) {
            Log.e("RenderTrace", "RenderThread surfaceDestoryed   CameraTexture.release");
            cameraTexture.release();
            cameraTexture = null;
        }

        //egl
        if (eglSurface != null) {
            eglSurface.release();
            eglSurface = null;
        }
        if (eglHelper != null) {
            eglHelper.release();
            eglHelper = null;
        }
    }

    synchronized void switchCamera() {
        // Toggles between camera ids 0 and 1; any id other than 1 switches to 1.
        int cameraId = CameraManager.getCameraId() == 1 ? 0 : 1;
        // CameraManager receives the current buffer and returns the one used from then on for
        // preview callbacks.
        previewBuffer = CameraManager.switchCamera(context, cameraId, cameraTexture, this, previewBuffer);
        // Beauty is enabled for every camera except id 0, and the orientation below depends on
        // that flag as in initDetector.
        CameraConfig.setBeautyEnabled(cameraId != 0);

        if (CameraManager.getCamera() != null) {
            cameraOrientation = 360 - CameraManager.getDisplayOrientation();
            if (!CameraConfig.isBeautyEnabled()) {
                cameraOrientation = CameraManager.getDisplayOrientation();
            }
        }
    }

    /**
     * Consumed by the next onDrawFrame, which reads the drawn frame back for frameSink.
     */
    void requestCapture() {
        captureRequested = true;
    }

    void resumeTracking() {
        RenderThreadManager.getInstance()
                .requestDraw();
        trackingPaused = false;
    }

    /**
     * While paused, onDrawFrame still draws but stops asking RenderThreadManager to redraw or
     * sending it timestamps.
     */
    void pauseTracking() {
        RenderThreadManager.getInstance()
                .stopRendering();
        trackingPaused = true;
    }


    /**
     * Left empty: render messages come from sendRenderMessage after face detection instead of from
     * new camera frames.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {

    }

    private boolean processing = false;

    void onDrawFrame() {
        if (stopping || eglSurface == null)
            return;
        eglSurface.makeCurrent();

        cameraTexture.getTransformMatrix(transformMatrix);
        // Snap every transform entry to -1, 0 or 1
        float[] realTransform = new float[transformMatrix.length];
        for (int i = 0; i < transformMatrix.length; i++) {
            // For example, 0.98 becomes 1, -0.02 becomes 0 and -0.7 becomes -1.
            if (transformMatrix[i] < -0.5) {
                realTransform[i] = -1;
            } else if (transformMatrix[i] < 0) {
                realTransform[i] = 0;
            } else if (transformMatrix[i] < 0.5) {
                realTransform[i] = 0;
            } else if (transformMatrix[i] >= 0.5) {
                realTransform[i] = 1;
            }
        }
        RenderManager.getInstance().setTransformMatrix(realTransform);

        applyFilter();

        if (captureRequested) {
            captureRequested = false;

            // Read after drawing and before swapBuffers, so it holds the frame just rendered.
            ByteBuffer buffer = eglSurface.readPixels();

            frameSink.onFrame(
                    buffer,
                    eglSurface.getWidth(),
                    eglSurface.getHeight());

        }
        eglSurface.swapBuffers();
        if (surfaceReady && !trackingPaused) {
            RenderThreadManager.getInstance()
                    .requestRedraw();
            int textureId = RenderManager.getInstance().getTextureId();
            RenderThreadManager.getInstance()
                    .sendTimestamp(textureId,
                            cameraTexture.getTimestamp());
        }
        // The first call only creates the counter; later calls count a frame and post message 256
        // with the current fps while the callback handler is still alive.
        if (fpsCounter != null) {
            fpsCounter.countFrame();
            if (callbackHandler != null && callbackHandler.get() != null) {
                callbackHandler.get().sendMessage(callbackHandler.get().obtainMessage(256, fpsCounter.getFps()));
                fpsCounter.getFps();
            }
        } else {
            fpsCounter = new FpsCounter();
            fpsCounter.getFps();
        }
        if (cameraTexture != null)
            cameraTexture.updateTexImage();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames are handled only after setHandler and while the preview or tracking is active.
        if (handler != null && (previewing || surfaceReady)) {
            processPreviewBytes(data);
        }
        if (previewBuffer != null)
            camera.addCallbackBuffer(previewBuffer);
    }

    void processPreviewBytes(byte[] bytes) {
        postTask(() -> {
            // Frames arriving while a detection is in flight are dropped. processing is cleared
            // when the detector reports a result or the preview size cannot be read.
            if (processing) return;
            processing = true;
            ImageSize previewSize;
            try {
                previewSize = CameraManager.getPreviewSize2();
            } catch (Exception e) {
                processing = false;
                return;
            }
            int orientation = DeviceOrientationListener.orientation;
            // Orientation 0 uses the camera orientation, 1 and 2 use fixed 0 and 180, and 3
            // mirrors it as 360 minus it; any other value keeps the last rotation.
            if (orientation == 0) {
                previewRotation = cameraOrientation;
            } else if (orientation == 1) {
                previewRotation = 0;
            } else if (orientation == 2) {
                previewRotation = 180;
            } else if (orientation == 3) {
                previewRotation = 360 - cameraOrientation;
            }


            // w is always the short side and h the long side: a 1280x720 preview gives w 720 and h
            // 1280.
            int w = Math.min(previewSize.getWidth(), previewSize.getHeight());
            int h = Math.max(previewSize.getWidth(), previewSize.getHeight());
            if (orientation == 0 || orientation == 3) {
                FaceDetector.getInstance().setViewport(surfaceWidth, surfaceHeight, w, h, CameraConfig.isBeautyEnabled());
            } else {
                // In orientations 1 and 2 both the surface and the preview sizes are passed
                // swapped, e.g. (surfaceHeight, surfaceWidth, 1280, 720).
                FaceDetector.getInstance().setViewport(surfaceHeight, surfaceWidth, h, w, CameraConfig.isBeautyEnabled());
            }
            FaceDetector.getInstance().setRotation(previewRotation);
            FaceDetector.getInstance().detect(bytes, previewSize.getWidth(), previewSize.getHeight(), faces -> {
                if (faces != null) {
                    FaceMeshBuffers.setDirty(true);
                    faceDetector.setFaces(faces);
                    sendRenderMessage();
                }
                processing = false;
            });
        });
    }

    private int cameraOrientation;

    synchronized void resetCamera() {
        CameraManager.releaseCamera();
    }


    /**
     * Tasks run only while a worker loop is running; tasks added after it stops stay in the queue.
     */
    protected void postTask(Runnable runnable) {
        synchronized (taskQueue) {
            taskQueue.add(runnable);
        }
    }


    /**
     * Forwards the level unchanged to RenderManager.onOrientationChanged.
     */
    void setBeautyLevel(int level) {
        RenderManager.getInstance().onOrientationChanged(level);
    }


    void setFrameSink(FrameCallback sink) {
        this.frameSink = sink;
    }

    public void setZoom(float value) {
        zoom = value;
        RenderManager.getInstance().setScaleFactor(value);
    }

    void setFlashEnabled(boolean on) {
        CameraManager.setTorch(on);
    }


    void setFocusMode(String type) {
        CameraManager.setFlashMode(type);
    }

    void setRegion(int x, int y, int w, int h) {
        CameraManager.focusAt(x, y, w, h);
    }

    /**
     * Also replaces the fps counter, so fps measurement restarts with the new handler.
     */
    void setCallbackHandler(Handler handler) {
        this.callbackHandler = new WeakReference<>(handler);
        this.fpsCounter = new FpsCounter();
    }

    public void setHandler(RenderHandler handler) {
        this.handler = handler;
    }

    void setListener(RenderCallback callback) {
        this.listener = callback;
    }


    private int zoomLevel = 0;
    private double zoomAccumulator = 0;
    private double zoomStep;

    /**
     * Accumulates gesture length and moves zoom by 2 each time it passes zoomStep, then resets the
     * sum. With a screen width of 1080 the step is 43.2; without a screen size it is 36. Steps
     * below zero are ignored; steps above the maximum clamp the camera to maxZoom, but zoomLevel
     * keeps its old value. For zoomLevel 58 and maxZoom 59, a +2 step sets zoom 59 while zoomLevel
     * stays 58.
     */
    void onZoomDelta(double len) {
        if (CameraManager.getCamera() != null) {
            Camera.Parameters parameters = CameraManager.getCamera().getParameters();
            int maxZoom = parameters.getMaxZoom();
            if (parameters.isZoomSupported()) {
                if(GlobalData.screenSize != null && GlobalData.screenSize.length > 0){
                    zoomStep = GlobalData.screenSize[0] / 25.0f;
                }else{
                    zoomStep = 9.0f * 4;
                }

                int delt = 0;
                zoomAccumulator += len;
                if (zoomAccumulator > zoomStep) {
                    delt = 2;
                    zoomAccumulator = 0;
                }
                if (zoomAccumulator < -zoomStep) {
                    delt = -2;
                    zoomAccumulator = 0;
                }
                if (zoomLevel + delt >= 0 && zoomLevel + delt <= maxZoom) {
                    parameters.setZoom(zoomLevel + delt);
                    zoomLevel += delt;
                    CameraManager.getCamera().setParameters(parameters);
                } else {
                    if (zoomLevel + delt > maxZoom) {
                        parameters.setZoom(maxZoom);
                        CameraManager.getCamera().setParameters(parameters);
                    }
                }
            }
        }
    }

    private boolean stopping = false;

    /**
     * Restarts the preview only if a SurfaceTexture exists from an earlier onSurfaceCreated; the
     * buffer is reallocated and the callback registered again. The detector is initialised here on
     * this thread, unlike in initDetector.
     */
    void onResume() {
        stopping = false;
        Log.e("RenderTiming", "Camera onResume-----RenderThread-----startPreview");
        if (cameraTexture != null) {
            RenderManager.getInstance().notifyFrameStart();
            allocatePreviewBuffer();
            CameraManager.startPreview();
            previewing = true;
            if (listener != null) listener.onFinished(previewing);
            FaceDetector.getInstance().init();
        }
        Log.e("RenderTiming", "Camera onResume-----RenderThread-----startPreview end");
    }


}
