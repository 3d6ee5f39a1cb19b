package org.obvivex.lib.filter.gpu.newfilter;

import android.opengl.GLES20;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

/**
 * Edge-preserving smoothing with GPUImage's bilateral shader: nine Gaussian-weighted samples, one
 * output pixel apart, each weighted down by its colour distance from the centre times the
 * distance normalization factor (higher keeps more edges; GPUImage's default 8).
 */
public class GPUImageBilateralNewFilter extends GPUImageFilter {

    private int mDistanceNormalizationFactorLocation;
    private int mSingleStepOffsetLocation;
    private float mDistanceNormalizationFactor = 8.0f;

    public GPUImageBilateralNewFilter() {
        super(jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter.BILATERAL_VERTEX_SHADER,
                jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter.BILATERAL_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        mDistanceNormalizationFactorLocation = GLES20.glGetUniformLocation(getProgram(), "distanceNormalizationFactor");
        mSingleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        setDistanceNormalizationFactor(mDistanceNormalizationFactor);
        uploadStep();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        uploadStep();
    }

    public void setDistanceNormalizationFactor(float factor) {
        mDistanceNormalizationFactor = factor;
        setFloat(mDistanceNormalizationFactorLocation, factor);
    }

    private void uploadStep() {
        if (mOutputWidth > 0 && mOutputHeight > 0) {
            setFloatVec2(mSingleStepOffsetLocation, new float[]{1.0f / mOutputWidth, 1.0f / mOutputHeight});
        }
    }
}
