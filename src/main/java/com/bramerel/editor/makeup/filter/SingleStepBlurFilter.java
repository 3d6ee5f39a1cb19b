/*
 * A three-input GPU filter that pairs a fixed vertex shader with a fragment shader supplied by the
 * caller. It feeds that shader horizontal and vertical step sizes and a 2D offset through the
 * uniforms singleStepH, singleStepV and singleStepOffset. Values set before onInit are kept in
 * fields and sent once the uniform locations have been looked up.
 */
package com.bramerel.editor.makeup.filter;

import android.opengl.GLES20;

import org.obvivex.lib.filter.gpu.father.GPUImageThreeInputFilter;

public class SingleStepBlurFilter extends GPUImageThreeInputFilter {

    private float stepH, stepV;
    private float offsetX, offsetY;

    private int stepHLocation, stepVLocation;
    private int offsetLocation;

    public SingleStepBlurFilter(String fragmentShader) {
        // The vertex shader multiplies the position by transformMatrix and passes the texture
        // coordinates through unchanged.
        super("attribute vec4 position;\n"
                + "attribute vec4 inputTextureCoordinate;\n"
                + " \n"
                + "uniform mat4 transformMatrix;\n"
                + "\n"
                + "varying vec2 textureCoordinate;\n"
                + " \n"
                + "void main()\n"
                + "{\n"
                + "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n"
                + "    textureCoordinate = inputTextureCoordinate.xy;\n"
                + "}", fragmentShader);
    }

    private void uploadOffset() {
        setFloatVec2(offsetLocation, new float[] {offsetX, offsetY});
    }

    // Only stored here; the offset reaches the shader in onInit()
    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    public void setStepHorizontal(float stepH) {
        // Also stored in the field so onInit can send it again after the locations are known.
        this.stepH = stepH;
        setFloat(stepHLocation, stepH);
    }

    public void setStepVertical(float stepV) {
        this.stepV = stepV;
        setFloat(stepVLocation, stepV);
    }

    @Override
    public void onInit() {
        super.onInit();
        // The names must match uniforms declared in the fragment shader given to the constructor;
        // a name the program lacks gives location -1.
        stepHLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepH");
        stepVLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepV");
        offsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        // Sending the stored values again here covers setters called before the locations existed.
        setStepHorizontal(stepH);
        setStepVertical(stepV);
        uploadOffset();
    }
}
