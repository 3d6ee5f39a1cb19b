package com.bramerel.editor.makeup.master.libbeautycommon.filter;

import android.opengl.GLES20;

import com.bramerel.editor.makeup.master.libbeautycommon.filter.shader.ShaderFilterBase;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The camera's colour-filter stage (the first slot of FilterChainManager): LUT, overlay, white and
 * curve filters extend it, and without a bitmap or a shader of its own it copies the frame.
 * A shader that mixes its result with the frame reads the mix level from the float uniform
 * mixturePercent.
 */
public class PassThroughFilter extends ShaderFilterBase {
    /**
     * Location of the mix uniform, -1 when the shader has none.
     */
    int mixLocation = -1;

    public PassThroughFilter() {
        this(GPUImageFilter.NO_FILTER_VERTEX_SHADER, GPUImageFilter.NO_FILTER_FRAGMENT_SHADER);
    }

    public PassThroughFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        mixLocation = GLES20.glGetUniformLocation(getProgram(), "mixturePercent");
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Sent on every draw, so setMix from the UI thread shows in the next frame.
        if (mixLocation != -1) {
            GLES20.glUniform1f(mixLocation, mMix);
        }
    }
}
