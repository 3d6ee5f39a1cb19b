package meltavik.best.libfacestickercamera.camera.egl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.util.Log;
import android.view.Surface;

/**
 * An EGL display, an RGBA8888 OpenGL ES 2 config and a context on it, optionally sharing textures
 * with another context (the preview's, for the recording thread). Window surfaces are made through
 * EglWindowSurface. Use it on one thread; failures are logged and leave GL calls drawing nothing.
 */
public class EglHelper {

    private static final String TAG = "EglHelper";

    /**
     * Flag for a config whose surfaces a MediaCodec input surface can take.
     */
    public static final int FLAG_RECORDABLE = 1;

    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLConfig config;

    /**
     * @param sharedContext context whose textures this one shares, or null
     * @param flags         FLAG_RECORDABLE or 0
     */
    public EglHelper(EGLContext sharedContext, int flags) {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (display == null || display == EGL14.EGL_NO_DISPLAY
                || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            Log.e(TAG, "no EGL display: 0x" + Integer.toHexString(EGL14.eglGetError()));
            display = EGL14.EGL_NO_DISPLAY;
            return;
        }
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_NONE, 0,
                EGL14.EGL_NONE
        };
        if ((flags & FLAG_RECORDABLE) != 0) {
            attributes[attributes.length - 3] = EGL_RECORDABLE_ANDROID;
            attributes[attributes.length - 2] = 1;
        }
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0)
                || count[0] < 1 || configs[0] == null) {
            Log.e(TAG, "no RGBA8888 window config: 0x" + Integer.toHexString(EGL14.eglGetError()));
            return;
        }
        config = configs[0];
        EGLContext created = EGL14.eglCreateContext(display, config,
                sharedContext != null ? sharedContext : EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        if (created == null || created == EGL14.EGL_NO_CONTEXT) {
            Log.e(TAG, "no GL context: 0x" + Integer.toHexString(EGL14.eglGetError()));
            return;
        }
        context = created;
    }

    /**
     * The context, for another thread's EglHelper to share it; EGL_NO_CONTEXT after a failure.
     */
    public EGLContext getEglContext() {
        return context;
    }

    /**
     * Frees the context (its surfaces must be released before) and detaches it from this thread.
     * The display stays initialised: other threads may be rendering on it.
     */
    public void release() {
        if (display == EGL14.EGL_NO_DISPLAY) {
            return;
        }
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (context != EGL14.EGL_NO_CONTEXT) {
            EGL14.eglDestroyContext(display, context);
        }
        EGL14.eglReleaseThread();
        context = EGL14.EGL_NO_CONTEXT;
        config = null;
        display = EGL14.EGL_NO_DISPLAY;
    }

    /**
     * An EGL window surface drawing into the Surface; EGL_NO_SURFACE if it can't be made.
     */
    EGLSurface createWindowSurface(Surface surface) {
        if (config == null || surface == null) {
            Log.e(TAG, "no window surface: " + (surface == null ? "no Surface" : "no EGL config"));
            return EGL14.EGL_NO_SURFACE;
        }
        EGLSurface eglSurface;
        try {
            eglSurface = EGL14.eglCreateWindowSurface(display, config, surface,
                    new int[]{EGL14.EGL_NONE}, 0);
        } catch (RuntimeException e) {
            // An abandoned Surface is refused with an exception.
            Log.e(TAG, "no window surface", e);
            return EGL14.EGL_NO_SURFACE;
        }
        if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) {
            Log.e(TAG, "no window surface: 0x" + Integer.toHexString(EGL14.eglGetError()));
            return EGL14.EGL_NO_SURFACE;
        }
        return eglSurface;
    }

    /**
     * Makes the context current on this thread, drawing into and reading from the surface.
     */
    void makeCurrent(EGLSurface eglSurface) {
        if (context == EGL14.EGL_NO_CONTEXT) {
            return;
        }
        if (!EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context)) {
            Log.e(TAG, "eglMakeCurrent failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    /**
     * Shows the frame drawn into the surface.
     */
    void swapBuffers(EGLSurface eglSurface) {
        if (eglSurface == EGL14.EGL_NO_SURFACE) {
            return;
        }
        if (!EGL14.eglSwapBuffers(display, eglSurface)) {
            Log.e(TAG, "eglSwapBuffers failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    /**
     * The frame next swapped into the surface is stamped with this time (a MediaCodec input
     * surface passes it on to the encoder).
     */
    void setPresentationTime(EGLSurface eglSurface, long nanoseconds) {
        if (eglSurface == EGL14.EGL_NO_SURFACE) {
            return;
        }
        EGLExt.eglPresentationTimeANDROID(display, eglSurface, nanoseconds);
    }

    /**
     * EGL_WIDTH or EGL_HEIGHT of the surface; 0 when unknown.
     */
    int querySurface(EGLSurface eglSurface, int what) {
        int[] value = new int[1];
        if (eglSurface == EGL14.EGL_NO_SURFACE
                || !EGL14.eglQuerySurface(display, eglSurface, what, value, 0)) {
            return 0;
        }
        return value[0];
    }

    void releaseSurface(EGLSurface eglSurface) {
        if (eglSurface != EGL14.EGL_NO_SURFACE && display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglDestroySurface(display, eglSurface);
        }
    }
}
