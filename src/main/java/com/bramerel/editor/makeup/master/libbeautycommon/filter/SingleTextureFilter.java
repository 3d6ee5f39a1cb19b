package com.bramerel.editor.makeup.master.libbeautycommon.filter;

import android.opengl.GLES20;

import com.bramerel.editor.makeup.drawing.BitmapSupplier;

import java.util.concurrent.atomic.AtomicInteger;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

/**
 * A filter with one extra texture, built from a BitmapSupplier on the GL thread and sampled by the
 * fragment shader as inputImageTexture2 (texture unit 3) at textureCoordinate. The vertex stage is
 * the standard one with transformMatrix.
 */
public class SingleTextureFilter extends TextureFilter {
    /**
     * -1 while no texture exists.
     */
    private AtomicInteger texture2Id = new AtomicInteger(-1);
    private BitmapSupplier texture2Source;
    private boolean texture2Flipped;
    private int texture2Location = -1;

    public SingleTextureFilter(String fragmentShader) {
        super(GPUImageFilter.TRANSFORM_VERTEX_SHADER, fragmentShader);
    }

    /**
     * Queues the supplier's bitmap for upload at the next draw, replacing the current texture
     * (a null or recycled bitmap keeps it). The supplier is kept and asked again whenever the
     * program is built anew (onInit).
     */
    public void setTexture2(BitmapSupplier supplier, boolean flipped) {
        texture2Source = supplier;
        texture2Flipped = flipped;
        runOnDraw(new TextureUpdater(texture2Id, supplier, flipped));
    }

    @Override
    public void onInit() {
        super.onInit();
        texture2Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        if (texture2Source != null) {
            runOnDraw(new TextureUpdater(texture2Id, texture2Source, texture2Flipped));
        }
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        if (texture2Id.get() != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2Id.get());
            GLES20.glUniform1i(texture2Location, 3);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (texture2Id.get() != -1) {
            GLES20.glDeleteTextures(1, new int[]{texture2Id.get()}, 0);
            texture2Id.set(-1);
        }
    }

    @Override
    public GPUImageFilter copyFilter() {
        SingleTextureFilter copy = (SingleTextureFilter) super.copyFilter();
        // The copy builds its own texture from the same supplier when it is initialised.
        copy.texture2Id = new AtomicInteger(-1);
        return copy;
    }
}
