package com.bramerel.editor.makeup.filter;

import android.opengl.GLES20;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

/**
 * Skin whitening of the one-key beauty with the caller's fragment shader (beauty_white_shader),
 * driven by the float uniform intensity (1.0 leaves the image as it is, 0.7 is the strongest).
 * The vertex stage is the standard one with transformMatrix.
 */
public class WhiteSkinFilter extends GPUImageFilter {
    private float intensity = 1.0f;
    private int intensityLocation = -1;

    public WhiteSkinFilter(String fragmentShader) {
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
