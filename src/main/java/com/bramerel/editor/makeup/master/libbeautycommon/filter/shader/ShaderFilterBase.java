package com.bramerel.editor.makeup.master.libbeautycommon.filter.shader;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.bramerel.editor.makeup.master.libbeautycommon.filter.GPUDrawFilter;

import java.nio.FloatBuffer;

import org.obvivex.lib.filter.gpu.util.OpenGlUtils;

/**
 * A camera filter with a second input, a bitmap set with setBitmap: its texture is bound to unit 3
 * and the shader's sampler inputImageTexture2 before each draw, like GPUImageTwoInputFilter.
 */
public class ShaderFilterBase extends GPUDrawFilter {
    /**
     * GL texture of the bitmap, -1 while none is uploaded.
     */
    protected int filterSourceTexture2 = -1;
    private int filterInputTextureUniform2 = -1;
    private Bitmap textureBitmap;

    public ShaderFilterBase(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        filterInputTextureUniform2 = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        // A new program (first init, or init after destroy) needs the texture again.
        if (textureBitmap != null) {
            setBitmap(textureBitmap);
        }
    }

    /**
     * Keeps the bitmap and queues its upload for the next draw, replacing the texture of an
     * earlier bitmap (frames of an animated sticker come one after another). The bitmap must stay
     * unrecycled until then; a recycled one leaves the current texture.
     */
    public void setBitmap(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        textureBitmap = bitmap;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (bitmap.isRecycled()) {
                    return;
                }
                if (filterSourceTexture2 != -1) {
                    GLES20.glDeleteTextures(1, new int[]{filterSourceTexture2}, 0);
                }
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                filterSourceTexture2 = OpenGlUtils.loadTexture(bitmap, -1, false);
            }
        });
    }

    public Bitmap getTextureBitmap() {
        return textureBitmap;
    }

    /**
     * Draws into the framebuffer fbo, which the caller has bound; a filter that draws in several
     * passes binds it again itself.
     */
    public void draw(int fbo, int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        draw(textureId, cubeBuffer, textureBuffer);
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        if (filterSourceTexture2 != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filterSourceTexture2);
            GLES20.glUniform1i(filterInputTextureUniform2, 3);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (filterSourceTexture2 != -1) {
            GLES20.glDeleteTextures(1, new int[]{filterSourceTexture2}, 0);
            filterSourceTexture2 = -1;
        }
    }

    @Override
    public GPUDrawFilter copyFilter() {
        ShaderFilterBase copy = (ShaderFilterBase) super.copyFilter();
        // The texture belongs to this filter's context; the copy uploads the same bitmap in its
        // own onInit.
        copy.filterSourceTexture2 = -1;
        return copy;
    }
}
