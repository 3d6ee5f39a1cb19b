package org.obvivex.lib.filter.gpu;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.bramerel.editor.makeup.master.libbeautycommon.render.offscreen.OffscreenRenderer;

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

        OffscreenRenderer offscreen = new OffscreenRenderer(width, height);
        try {
            return offscreen.isCurrent() ? render(bitmap, filter, width, height) : null;
        } finally {
            offscreen.release();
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
