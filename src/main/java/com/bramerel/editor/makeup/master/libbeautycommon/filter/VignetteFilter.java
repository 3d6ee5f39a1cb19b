/*
 * Applies a fixed camera vignette through GPUImage's vignetting fragment shader. onInit looks up
 * the four vignette uniforms in the program it has just built, and onDrawArraysPre sends the
 * constant centre, colour, start and end before every draw.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.filter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Camera vignette: darkens the frame towards black from 0.3 to 0.75 of the distance from the
 * centre (GPUImage's defaults).
 */
public class VignetteFilter extends FinalStageFilter {
    /**
     * Texture-coordinate space, so 0.5, 0.5 centres the vignette on the frame.
     */
    private static final float[] CENTER = {0.5f, 0.5f};
    private static final float[] COLOR = {0.0f, 0.0f, 0.0f};
    private static final float START = 0.3f;
    private static final float END = 0.75f;

    private int centerLocation = -1;
    private int colorLocation = -1;
    private int startLocation = -1;
    private int endLocation = -1;

    public VignetteFilter() {
        super(GPUImageFilter.NO_FILTER_VERTEX_SHADER, GPUImageVignetteFilter.VIGNETTING_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        centerLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteCenter");
        colorLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteColor");
        startLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteStart");
        endLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteEnd");
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Sent on each draw, not once, so a program built anew after destroy, whose uniforms start
        // at zero, still gets these values.
        GLES20.glUniform2fv(centerLocation, 1, CENTER, 0);
        GLES20.glUniform3fv(colorLocation, 1, COLOR, 0);
        GLES20.glUniform1f(startLocation, START);
        GLES20.glUniform1f(endLocation, END);
    }
}
