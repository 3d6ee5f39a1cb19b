package com.bramerel.editor.makeup.face.process;

import android.graphics.Bitmap;
import android.hardware.Camera;

import java.nio.IntBuffer;

import org.obvivex.lib.filter.gpu.util.OpenGlUtils;

/**
 * Uploads pictures into GL textures and builds shader programs. Calls must run on a thread with
 * a current GL context.
 */
public class TextureUploader {

    private TextureUploader() {
    }

    /**
     * Uploads the bitmap into a new texture when textureId is -1, otherwise into textureId (same
     * size), and returns the texture's id. The flag is GPUImage's recycle flag and is ignored, as
     * in OpenGlUtils.loadTexture: callers keep using the bitmaps they pass (the source photo,
     * cached materials), so nothing is recycled here.
     */
    public static int uploadTexture(Bitmap bitmap, int textureId, boolean recycle) {
        return OpenGlUtils.loadTexture(bitmap, textureId, recycle);
    }

    /**
     * Uploads a camera frame already converted to RGBA pixels (one int each) into a new texture
     * when textureId is -1, otherwise into textureId, and returns the texture's id.
     */
    public static int uploadPreviewFrame(IntBuffer frame, Camera.Size size, int textureId) {
        return jp.co.cyberagent.android.gpuimage.util.OpenGlUtils.loadTexture(frame, size.width, size.height, textureId);
    }

    /**
     * Compiles and links the two shaders; 0 when either fails.
     */
    public static int createProgram(String vertexShader, String fragmentShader) {
        return OpenGlUtils.loadProgram(vertexShader, fragmentShader);
    }
}
