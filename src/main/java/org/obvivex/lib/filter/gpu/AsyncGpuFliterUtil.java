package org.obvivex.lib.filter.gpu;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;
import org.obvivex.lib.filter.gpu.util.OpenGlUtils;
import org.obvivex.lib.filter.gpu.util.TextureRotationUtil;

/**
 * Renders a bitmap through a filter offscreen, on an EGL pbuffer of the bitmap's size, on the
 * calling thread (callers run it off the main thread).
 */
public class AsyncGpuFliterUtil {

    private static final String TAG = "AsyncGpuFliterUtil";

    private static final float[] CUBE = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    private AsyncGpuFliterUtil() {
    }

    /**
     * Returns the filtered picture as a new ARGB_8888 bitmap of the same size; the source is left
     * as it is. The filter is initialised in a GL context of its own and destroyed again before
     * this returns, so it can be used again (but not from two threads at once). Returns null for a
     * missing or recycled bitmap, or when no EGL context can be made.
     */
    public static Bitmap filter(Bitmap bitmap, GPUImageFilter filter) {
        if (bitmap == null || bitmap.isRecycled() || filter == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            Log.e(TAG, "no EGL display: 0x" + Integer.toHexString(EGL14.eglGetError()));
            return null;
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
            return null;
        }
        EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
        try {
            if (context == null || context == EGL14.EGL_NO_CONTEXT
                    || surface == null || surface == EGL14.EGL_NO_SURFACE
                    || !EGL14.eglMakeCurrent(display, surface, surface, context)) {
                Log.e(TAG, "no GL context: 0x" + Integer.toHexString(EGL14.eglGetError()));
                return null;
            }
            return render(bitmap, filter, width, height);
        } finally {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (surface != null && surface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(display, surface);
            }
            if (context != null && context != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(display, context);
            }
            // The display stays initialised: other threads may be rendering on it.
            EGL14.eglReleaseThread();
        }
    }

    private static Bitmap render(Bitmap bitmap, GPUImageFilter filter, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        filter.init();
        GLES20.glUseProgram(filter.getProgram());
        filter.onOutputSizeChanged(width, height);
        int texture = OpenGlUtils.loadTexture(bitmap, -1, false);
        try {
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // Upright in GL's bottom-up frame: the picture's top row ends up in the last row read.
            filter.draw(texture, floatBuffer(CUBE), floatBuffer(TextureRotationUtil.TEXTURE_NO_ROTATION));

            int stride = width * 4;
            ByteBuffer pixels = ByteBuffer.allocateDirect(stride * height).order(ByteOrder.nativeOrder());
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);

            // Rows come bottom first; a bitmap's memory is top first, RGBA bytes per pixel.
            ByteBuffer topDown = ByteBuffer.allocate(stride * height);
            byte[] row = new byte[stride];
            for (int y = 0; y < height; y++) {
                pixels.position((height - 1 - y) * stride);
                pixels.get(row);
                topDown.put(row);
            }
            topDown.rewind();
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            result.copyPixelsFromBuffer(topDown);
            return result;
        } finally {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            filter.destroy();
        }
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
