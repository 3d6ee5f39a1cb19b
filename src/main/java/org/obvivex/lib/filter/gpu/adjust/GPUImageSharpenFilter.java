/*
 * Sharpens the input. The strength is fixed at construction and sent at init. The one-pixel step
 * the shader uses to reach the neighbours follows the output size and is sent again whenever that
 * size changes.
 */
package org.obvivex.lib.filter.gpu.adjust;

import android.opengl.GLES20;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

/**
 * Sharpens with GPUImage's shader: the centre texel is raised by 4 x sharpness and its four
 * neighbours, one output pixel away, lowered by sharpness each (0 = unchanged).
 */
public class GPUImageSharpenFilter extends GPUImageFilter {

    private int mSharpnessLocation;
    private int mImageWidthFactorLocation;
    private int mImageHeightFactorLocation;
    private float mSharpness;

    public GPUImageSharpenFilter(float sharpness) {
        super(jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter.SHARPEN_VERTEX_SHADER,
                jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter.SHARPEN_FRAGMENT_SHADER);
        mSharpness = sharpness;
    }

    @Override
    public void onInit() {
        super.onInit();
        mSharpnessLocation = GLES20.glGetUniformLocation(getProgram(), "sharpness");
        mImageWidthFactorLocation = GLES20.glGetUniformLocation(getProgram(), "imageWidthFactor");
        mImageHeightFactorLocation = GLES20.glGetUniformLocation(getProgram(), "imageHeightFactor");
        setFloat(mSharpnessLocation, mSharpness);
        // A size set before init, as a group's copy sets it, reaches the new program here.
        uploadPixelSize();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        uploadPixelSize();
    }

    private void uploadPixelSize() {
        // Before any size is known both are 0 and would give an infinite step, so nothing is sent.
        // Example: a 1080-wide output gives a step of 1/1080, about 0.000926 in texture units.
        if (mOutputWidth > 0 && mOutputHeight > 0) {
            setFloat(mImageWidthFactorLocation, 1.0f / mOutputWidth);
            setFloat(mImageHeightFactorLocation, 1.0f / mOutputHeight);
        }
    }
}
