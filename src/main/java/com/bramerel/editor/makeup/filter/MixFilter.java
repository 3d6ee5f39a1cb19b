package com.bramerel.editor.makeup.filter;

import android.opengl.GLES20;

import org.obvivex.lib.filter.gpu.father.GPUImageTwoInputFilter;
import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

/**
 * Blends the input with a second image (setBitmap) through the caller's fragment shader, which
 * reads the share of the blend from the float uniform mixturePercent (0 to 1), like GPUImage's
 * GPUImageMixBlendFilter. The vertex stage is the standard one with transformMatrix; the second
 * image is sampled at textureCoordinate.
 */
public class MixFilter extends GPUImageTwoInputFilter {
    private float mix = 0.5f;
    private int mixLocation = -1;

    public MixFilter(String fragmentShader) {
        super(GPUImageFilter.TRANSFORM_VERTEX_SHADER, fragmentShader);
    }

    /**
     * Kept, and sent again when the program is built anew.
     */
    public void setMix2(float mix) {
        this.mix = mix;
        setFloat(mixLocation, mix);
    }

    @Override
    public void onInit() {
        super.onInit();
        mixLocation = GLES20.glGetUniformLocation(getProgram(), "mixturePercent");
        setMix2(mix);
    }
}
