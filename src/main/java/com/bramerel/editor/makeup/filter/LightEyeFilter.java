package com.bramerel.editor.makeup.filter;

import android.opengl.GLES20;

import org.obvivex.lib.filter.gpu.father.GPUImageTwoInputFilter;
import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

/**
 * Brightens the eyes with the caller's fragment shader (lighteye_fragment_shader); the second
 * input (setBitmap) is the eye mask, sampled at textureCoordinate, and the float uniform
 * intensity (0 to 1) sets the strength. The vertex stage is the standard one with
 * transformMatrix.
 */
public class LightEyeFilter extends GPUImageTwoInputFilter {
    private float intensity;
    private int intensityLocation = -1;

    public LightEyeFilter(String fragmentShader) {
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
