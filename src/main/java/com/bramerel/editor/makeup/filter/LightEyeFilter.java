package com.bramerel.editor.makeup.filter;

import android.opengl.GLES20;

import org.obvivex.lib.filter.gpu.father.GPUImageTwoInputFilter;

/**
 * Brightens the eyes with the caller's fragment shader (lighteye_fragment_shader); the second
 * input (setBitmap) is the eye mask, sampled at textureCoordinate, and the float uniform
 * intensity (0 to 1) sets the strength. The vertex stage is the standard one with
 * transformMatrix.
 */
public class LightEyeFilter extends GPUImageTwoInputFilter {
    private static final String VERTEX_SHADER = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "uniform mat4 transformMatrix;\n" +
            "\n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    private float intensity;
    private int intensityLocation = -1;

    public LightEyeFilter(String fragmentShader) {
        super(VERTEX_SHADER, fragmentShader);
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
