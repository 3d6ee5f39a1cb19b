package com.bramerel.editor.makeup.filter;

import android.opengl.GLES20;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

/**
 * Skin smoothing of the one-key beauty with the caller's fragment shader (beauty_black_shader),
 * driven by the float uniform intensity (0 to 0.24). The vertex stage is the standard one with
 * transformMatrix.
 */
public class BlackSkinFilter extends GPUImageFilter {
    private float intensity;
    private int intensityLocation = -1;

    public BlackSkinFilter(String fragmentShader) {
        super(GPUImageFilter.TRANSFORM_VERTEX_SHADER, fragmentShader);
    }

    /**
     * Kept, and sent again when the program is built anew.
     */
    public void setIntensity(float intensity) {
        this.intensity = intensity;
        setFloat(intensityLocation, intensity);
    }

    @Override
    public void onInit() {
        super.onInit();
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
        setIntensity(intensity);
    }
}
