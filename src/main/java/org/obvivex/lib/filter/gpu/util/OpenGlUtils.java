package org.obvivex.lib.filter.gpu.util;

import android.graphics.Bitmap;

/**
 * Shader programs and bitmap textures for the GPU filters. Calls must run on a thread with a
 * current GL context.
 */
public class OpenGlUtils {

    private OpenGlUtils() {
    }

    /**
     * Compiles and links the two shaders. Returns 0, after logging the reason, when either fails.
     */
    public static int loadProgram(String vertexShader, String fragmentShader) {
        return jp.co.cyberagent.android.gpuimage.util.OpenGlUtils.loadProgram(vertexShader, fragmentShader);
    }

    /**
     * Uploads the bitmap into a new texture when textureId is -1, otherwise into textureId (same
     * size), and returns the texture's id; the texture is left bound on the active unit.
     * The third argument is GPUImage's recycle flag. It is ignored: every caller passes a bitmap
     * that is still in use afterwards (the photo, cached materials, masks kept for copies), so the
     * bitmap is never recycled here.
     */
    public static int loadTexture(Bitmap bitmap, int textureId, boolean recycle) {
        return jp.co.cyberagent.android.gpuimage.util.OpenGlUtils.loadTexture(bitmap, textureId, false);
    }
}
