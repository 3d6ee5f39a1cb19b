/*
 * Runs RenderThread operations on the thread of a given looper by mapping each Message id to one
 * method call. Senders post a message with its payload in obj, arg1/arg2 or a data Bundle.
 * handleMessage casts that payload to the type its case expects and calls the RenderThread, which
 * it holds through a weak reference. Once that object has been collected, messages that need it
 * are dropped quietly, while the face-detector release still runs and unknown ids still throw.
 */
package meltavik.best.libfacestickercamera.render;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;

import org.obvivex.lib.util.LogUtil;

import com.bramerel.editor.makeup.master.libbeautycommon.detector.FaceDetector;

public class RenderHandler extends Handler {

    /**
     * Dispatch keys for handleMessage. What each id does is set by its case there: for example,
     * MSG_CAPTURE pauses tracking and MSG_GET_THUMB_FINISHED requests a capture.
     */
    private static final int MSG_SURFACE_CREATED = 1;
    private static final int MSG_SURFACE_CHANGED = 2;
    private static final int MSG_DRAW = 3;
    private static final int MSG_SURFACE_DESTROY = 6;
    private static final int MSG_START_PREVIEW = 256;
    private static final int MSG_STOP_PREVIEW = 257;
    private static final int MSG_RESTART_PREVIEW = 260;
    private static final int MSG_SET_ORIENTATION = 261;
    private static final int MSG_UPDATE_DRAW_SIZE = 262;
    private static final int MSG_ENABLE_BEAUTY_FILTER = 264;
    private static final int MSG_UPDATE_FILTER_SET = 265;
    private static final int MSG_RELEASE_CAMERA = 272;
    private static final int MSG_START_RECORDING = 512;
    private static final int MSG_STOP_RECORDING = 513;
    private static final int MSG_CAPTURE = 514;
    private static final int MSG_PREVIEW_REPLY = 515;
    private static final int MSG_RELEASE_FILTER = 769;
    private static final int MSG_SET_PREVIEW_LISTENER = 770;
    private static final int MSG_GET_THUMB_FINISHED = 1024;
    private static final int MSG_SET_NEXT_FRAME_LISTENER = 1025;
    private static final int MSG_CAPTURE_NEXT_FRAME = 1281;
    private static final int MSG_UPDATE_IMAGE_ALPHA = 1536;
    private static final int MSG_SWITCH_BEAUTY_MODE = 1792;
    private static final int MSG_DRAW_IN_FILTER_THREAD = 2048;

    /**
     * Weak, so a queued message does not keep the RenderThread reachable; each case that needs it
     * checks get() first, so such messages become no-ops once it is gone.
     */
    private final WeakReference<RenderThread> targetRef;


    /**
     * Binds to the given looper, so handleMessage and every RenderThread call it makes run on that
     * looper's thread, whichever thread sent the message.
     */
    public RenderHandler(Looper looper, RenderThread thread) {
        super(looper);
        targetRef = new WeakReference<>(thread);
    }

    @Override
    public void handleMessage(Message msg) {
        // Each case casts msg.obj to a fixed type; a sender passing another type gets a
        // ClassCastException here on the looper thread, not at send time.
        switch (msg.what) {
            case MSG_SURFACE_CREATED:
                // Checked on every message because the weak referent may be collected between
                // messages.
                if (targetRef != null && targetRef.get() != null) {
                    targetRef.get().onSurfaceCreated((SurfaceHolder) msg.obj);
                }
                break;
            case MSG_SURFACE_CHANGED:
                if (targetRef != null && targetRef.get() != null) {
                    targetRef.get().onSurfaceChanged(msg.arg1, msg.arg2);
                }
                break;
            case MSG_DRAW:
                if (targetRef != null && targetRef.get() != null) {
                    LogUtil.log("RenderHandler", "handleMessage: draw start");
                    // Exceptions from draw() are caught and logged, so one failed frame does not end the
                    // looper thread. The end log still prints.
                    try {
                        targetRef.get().onDrawFrame();
                    }catch (Exception e){
                        Log.e("RenderHandler", "handleMessage: draw failed", e);
                    }
                    LogUtil.log("RenderHandler", "handleMessage: draw end");
                }
                break;
            // Payload is a Float in obj, forwarded to setZoom.
            case MSG_UPDATE_IMAGE_ALPHA:
                if (targetRef != null && targetRef.get() != null) {
                    targetRef.get().setZoom((Float) msg.obj);
                }
                break;
            // Starting the preview resumes the render thread via onResume; MSG_STOP_PREVIEW below
            // is its counterpart through stopPreview.
            case MSG_START_PREVIEW:
                if (targetRef != null && targetRef.get() != null) {
                    targetRef.get().onResume();
                }
                break;
            case MSG_PREVIEW_REPLY:
                if (targetRef != null && targetRef.get() != null) {
                    targetRef.get().resumeTracking();
                }
                break;
            case MSG_STOP_PREVIEW:
                if (targetRef != null && targetRef.get() != null) {
                    LogUtil.log("RenderHandler", "handleMessage: stop preview");
                    targetRef.get().stopPreview();
                }
                break;
            case MSG_RESTART_PREVIEW:
                if (targetRef != null && targetRef.get() != null) {
                    targetRef.get().switchCamera();
                }
                break;
            case MSG_RELEASE_CAMERA:
                if (targetRef != null && targetRef.get() != null) {
                    LogUtil.log("RenderHandler", "handleMessage: release camera");
                    targetRef.get().resetCamera();
                }
                break;
            case MSG_START_RECORDING:
                if (targetRef != null && targetRef.get() != null) {
                    targetRef.get().onPreviewReady();
                }
                break;
            case MSG_STOP_RECORDING:
                if (targetRef != null && targetRef.get() != null) {
                    targetRef.get().endTracking();
                }
                break;
            case MSG_CAPTURE:
                if (targetRef != null && targetRef.get() != null) {
                    targetRef.get().pauseTracking();
                }
                break;
            case MSG_SET_PREVIEW_LISTENER:
                if (targetRef != null && targetRef.get() != null){
                    targetRef.get().setListener((RenderCallback) msg.obj);
                }
                break;
            // Payload is the Handler the render thread should use for its callbacks.
            case MSG_RELEASE_FILTER:
                if (targetRef != null && targetRef.get() != null){
                    targetRef.get().setCallbackHandler((Handler) msg.obj);
                }
                break;
            // Payload is a boxed Integer beauty level.
            case MSG_CAPTURE_NEXT_FRAME:
                if (targetRef != null && targetRef.get() != null){
                    targetRef.get().setBeautyLevel((Integer) msg.obj);
                }
                break;
            // Payload must be a FrameCallback, which becomes the render thread's frame sink.
            case MSG_SET_NEXT_FRAME_LISTENER:
                if (targetRef != null && targetRef.get() != null){
                    targetRef.get().setFrameSink((FrameCallback) msg.obj);
                }
                break;
            // Payload must be a Double; a boxed Float in obj would fail the cast.
            case MSG_SWITCH_BEAUTY_MODE:
                if (targetRef != null && targetRef.get() != null){
                    targetRef.get().onZoomDelta((Double) msg.obj);
                }
                break;
            // Static call with no target check, so it runs even after the RenderThread has been
            // collected.
            case MSG_DRAW_IN_FILTER_THREAD:
                FaceDetector.release();
                break;
            // Messages that are accepted without any action.
            case 4:
            case 5:
            case 8:
            case 258:
            case 259:
            case 263:
            case 768:
            case 1280:
                break;
            // Logged before the call so surface teardown can be traced.
            case MSG_SURFACE_DESTROY:
                if (targetRef != null && targetRef.get() != null){
                    LogUtil.log("RenderHandler", "handleMessage: surface destroy");
                    targetRef.get().onSurfaceDestroyed();
                }
                break;
            case MSG_ENABLE_BEAUTY_FILTER:
                if (targetRef != null && targetRef.get() != null){
                    targetRef.get().setFlashEnabled((Boolean) msg.obj);
                }
                break;
            case MSG_UPDATE_FILTER_SET:
                if (targetRef != null && targetRef.get() != null){
                    targetRef.get().setFocusMode((String) msg.obj);
                }
                break;
            case MSG_GET_THUMB_FINISHED:
                if (targetRef != null && targetRef.get() != null){
                    targetRef.get().requestCapture();
                }
                break;
            // The byte array reference in obj is passed as is to the render thread.
            case MSG_SET_ORIENTATION:
                if (targetRef != null && targetRef.get() != null) {
                    targetRef.get().processPreviewBytes((byte[]) msg.obj);
                }
                break;
            case MSG_UPDATE_DRAW_SIZE:
                if (targetRef != null && targetRef.get() != null) {
                    // Reads the region from the message's Bundle under the keys x, y, surfaceWidth
                    // and surfaceHeight; a missing key reads as 0.
                    Bundle bundle = msg.getData();
                    targetRef.get().setRegion(bundle.getInt("x"), bundle.getInt("y"), bundle.getInt("surfaceWidth"), bundle.getInt("surfaceHeight"));
                }
                break;
            // Any id outside the handled and ignored sets throws IllegalStateException, which
            // propagates out of the looper on that thread.
            default:
                throw new IllegalStateException("Can not handle message what is: " + msg.what);
        }
    }

}
