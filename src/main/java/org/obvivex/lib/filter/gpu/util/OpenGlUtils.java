package org.obvivex.lib.filter.gpu.util;

import android.graphics.Bitmap;
import android.opengl.GLES20;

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

    /**
     * Makes one framebuffer per slot of frameBuffers, each with an RGBA texture of this size (in
     * the same slot of textures) as its colour attachment. Leaves the last framebuffer bound and
     * no texture bound.
     */
    public static void createFramebuffers(int width, int height, int[] frameBuffers, int[] textures) {
        GLES20.glGenFramebuffers(frameBuffers.length, frameBuffers, 0);
        GLES20.glGenTextures(textures.length, textures, 0);
        for (int i = 0; i < frameBuffers.length; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, textures[i], 0);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
