package org.obvivex.lib.filter.gpu.normal;

import android.opengl.GLES20;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

/**
 * Runs a fragment shader over each texel and its eight neighbours, with GPUImage's vertex shader:
 * it passes textureCoordinate plus leftTextureCoordinate, topRightTextureCoordinate, ... one step
 * apart, a step being lineSize output pixels (texelWidth, texelHeight).
 */
public class GPUImage3x3TextureSamplingFilter extends GPUImageFilter {

    private int mTexelWidthLocation;
    private int mTexelHeightLocation;
    private float mLineSize = 1.0f;

    public GPUImage3x3TextureSamplingFilter(String fragmentShader) {
        super(jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3TextureSamplingFilter.THREE_X_THREE_TEXTURE_SAMPLING_VERTEX_SHADER,
                fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        mTexelWidthLocation = GLES20.glGetUniformLocation(getProgram(), "texelWidth");
        mTexelHeightLocation = GLES20.glGetUniformLocation(getProgram(), "texelHeight");
        uploadTexelSize();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        uploadTexelSize();
    }

    /**
     * The distance, in output pixels, between the sampled neighbours (1 by default).
     */
    public void setLineSize(float lineSize) {
        mLineSize = lineSize;
        uploadTexelSize();
    }

    private void uploadTexelSize() {
        // Before the output size is known there is nothing to divide by; the size change sends it.
        if (mOutputWidth > 0 && mOutputHeight > 0) {
            setFloat(mTexelWidthLocation, mLineSize / mOutputWidth);
            setFloat(mTexelHeightLocation, mLineSize / mOutputHeight);
        }
    }
}
