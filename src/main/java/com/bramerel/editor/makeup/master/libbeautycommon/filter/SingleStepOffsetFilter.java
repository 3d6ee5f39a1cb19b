/*
 * Wraps a caller-supplied fragment shader with a fixed vertex shader and feeds it a two-component
 * uniform named singleStepOffset. The vertex stage multiplies each position, with w forced to 1.0,
 * by transformMatrix and passes the texture coordinate through unchanged.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.filter;

import android.opengl.GLES20;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

/**
 * 带单步偏移参数的滤镜
 */
public class SingleStepOffsetFilter extends GPUImageFilter {
    /**
     * Uniform handle looked up in onInit; it is -1 if the fragment shader has no active
     * singleStepOffset uniform.
     */
    private int singleStepOffsetLocation;
    private float offsetX = 0.0f;
    private float offsetY = 0.0f;

    public SingleStepOffsetFilter(String fragmentShader) {
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "uniform mat4 transformMatrix;\n\n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", fragmentShader);
    }

    /**
     * 设置x轴.y轴的偏移坐标
     */
    private void uploadSingleStepOffset() {
        setFloatVec2(this.singleStepOffsetLocation, new float[]{this.offsetX, this.offsetY});
    }

    /**
     * Only stores the values. They reach the shader in onInit, so they must be set before the
     * filter is initialised to take effect.
     */
    public void setSingleStepOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void onInit() {
        super.onInit();
        this.singleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        uploadSingleStepOffset();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
    }
}
