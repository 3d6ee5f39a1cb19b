package com.bramerel.editor.makeup.master.libbeautycommon.filter;

import android.opengl.GLES20;

import java.util.Arrays;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;
import org.obvivex.lib.filter.gpu.father.GPUImageTwoInputFilter;

/**
 * Blur of a mask with a second input (setBitmap) and face landmarks, with the caller's fragment
 * shader. Uniforms: floats singleStepH and singleStepV, one texel across and down; vec2 location0
 * to location{n-1}, normalised image points.
 */
public class BlurFilter extends GPUImageTwoInputFilter {
    private float[][] points;
    private int[] pointLocations;
    private float stepSizeH;
    private float stepSizeV;
    // -1 until onInit: uploads queued before then go nowhere, and onInit sends the values again.
    private int stepSizeHLocation = -1;
    private int stepSizeVLocation = -1;

    public BlurFilter(String fragmentShader, int pointCount) {
        super(GPUImageFilter.TRANSFORM_VERTEX_SHADER, fragmentShader);
        points = new float[pointCount][];
        pointLocations = new int[pointCount];
        Arrays.fill(pointLocations, -1);
    }

    /**
     * Kept, and sent again when the program is built anew.
     */
    public void setStepSizeH(float stepSizeH) {
        this.stepSizeH = stepSizeH;
        setFloat(stepSizeHLocation, stepSizeH);
    }

    public void setStepSizeV(float stepSizeV) {
        this.stepSizeV = stepSizeV;
        setFloat(stepSizeVLocation, stepSizeV);
    }

    /**
     * Point i (x, y) for the uniform location{i}; kept, and sent again in onInit.
     */
    public void setLocation(int i, float[] location) {
        points[i] = location;
        setFloatVec2(pointLocations[i], location);
    }

    @Override
    public void onInit() {
        super.onInit();
        stepSizeHLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepH");
        stepSizeVLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepV");
        for (int i = 0; i < pointLocations.length; i++) {
            pointLocations[i] = GLES20.glGetUniformLocation(getProgram(), "location" + i);
            setFloatVec2(pointLocations[i], points[i]);
        }
        setStepSizeH(stepSizeH);
        setStepSizeV(stepSizeV);
    }

    @Override
    public GPUImageFilter copyFilter() {
        BlurFilter copy = (BlurFilter) super.copyFilter();
        // The copy's program has locations of its own.
        copy.pointLocations = new int[pointLocations.length];
        Arrays.fill(copy.pointLocations, -1);
        copy.points = points.clone();
        return copy;
    }
}
