package com.bramerel.editor.makeup.master.libbeautycommon.render.offscreen;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;

import com.bramerel.editor.makeup.master.libbeautycommon.render.BeautyRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An EGL pbuffer surface of a fixed size with its GL context, current on the thread that built
 * it, driving a BeautyRenderer as a GLSurfaceView would (AsyncGpuFliterUtil draws its one-off
 * filter passes in one too). Every call must come from that thread.
 */
public class OffscreenRenderer {

    private static final String TAG = "OffscreenRenderer";

    private final int width;
    private final int height;
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLSurface surface = EGL14.EGL_NO_SURFACE;
    private boolean current;
    private BeautyRenderer renderer;

    /**
     * Makes the surface and context and makes them current. A failure is logged; GL calls then
     * draw nothing.
     */
    public OffscreenRenderer(int width, int height) {
        this.width = width;
        this.height = height;

        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            Log.e(TAG, "no EGL display: 0x" + Integer.toHexString(EGL14.eglGetError()));
            return;
        }
        int[] configAttributes = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] configCount = new int[1];
        if (!EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, configCount, 0)
                || configCount[0] < 1 || configs[0] == null) {
            Log.e(TAG, "no RGBA8888 pbuffer config: 0x" + Integer.toHexString(EGL14.eglGetError()));
            return;
        }
        context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
        current = context != null && context != EGL14.EGL_NO_CONTEXT
                && surface != null && surface != EGL14.EGL_NO_SURFACE
                && EGL14.eglMakeCurrent(display, surface, surface, context);
        if (!current) {
            Log.e(TAG, "no GL context: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    /**
     * Whether the surface and context were made and are current (until release).
     */
    public boolean isCurrent() {
        return current;
    }

    /**
     * Announces the surface to the renderer: created (its filter initialises), then sized.
     */
    public void setRenderer(BeautyRenderer renderer) {
        this.renderer = renderer;
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, width, height);
    }

    /**
     * Draws one frame into the pbuffer.
     */
    public void render() {
        if (renderer != null) {
            renderer.onDrawFrame(null);
        }
    }

    /**
     * Copies the pbuffer into the bitmap (ARGB_8888, mutable, of the surface's size) row for row:
     * GL's bottom row becomes the bitmap's top row, so the renderer draws the picture upside down
     * (PreviewSession flips it vertically) for it to come out upright.
     */
    public void readPixels(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        pixels.rewind();
        bitmap.copyPixelsFromBuffer(pixels);
    }

    /**
     * Frees the surface and context; GL objects of the renderer must be freed before.
     */
    public void release() {
        if (display == EGL14.EGL_NO_DISPLAY) {
            return;
        }
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (surface != null && surface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(display, surface);
        }
        if (context != null && context != EGL14.EGL_NO_CONTEXT) {
            EGL14.eglDestroyContext(display, context);
        }
        // The display stays initialised: other threads may be rendering on it.
        EGL14.eglReleaseThread();
        surface = EGL14.EGL_NO_SURFACE;
        context = EGL14.EGL_NO_CONTEXT;
        display = EGL14.EGL_NO_DISPLAY;
        current = false;
    }
}
