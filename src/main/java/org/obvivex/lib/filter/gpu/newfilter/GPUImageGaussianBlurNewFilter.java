/*
 * Blurs in two passes through the group's framebuffers: a horizontal BlurPass and then a vertical
 * one, both on the same shaders. Whenever the blur size or the output size changes, the group
 * turns them into a step offset for each pass. Each pass stores its offsets and sends them again
 * once its own uniform locations are known.
 */
package org.obvivex.lib.filter.gpu.newfilter;

import android.opengl.GLES20;

import java.util.ArrayList;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;
import org.obvivex.lib.filter.gpu.father.GPUImageFilterGroup;

/**
 * Separable Gaussian blur with GPUImage's shaders: a horizontal then a vertical pass of nine
 * weighted samples, blurSize output pixels apart (1 by default).
 */
public class GPUImageGaussianBlurNewFilter extends GPUImageFilterGroup {

    private final BlurPass mHorizontalPass;
    private final BlurPass mVerticalPass;
    private float mBlurSize = 1.0f;

    public GPUImageGaussianBlurNewFilter() {
        super(new ArrayList<GPUImageFilter>());
        mHorizontalPass = new BlurPass();
        mVerticalPass = new BlurPass();
        // The order of adding is the order of drawing: the vertical pass samples the framebuffer
        // the horizontal pass wrote.
        addFilter(mHorizontalPass);
        addFilter(mVerticalPass);
    }

    public void setBlurSize(float blurSize) {
        mBlurSize = blurSize;
        updateSteps();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        updateSteps();
    }

    /**
     * Offsets are fractions of the texture. With blurSize 2 on a 1000x500 output, the horizontal
     * step is 0.002 along x and the vertical step is 0.004 along y. While the size is still 0
     * nothing is sent; the later size change sends it.
     */
    private void updateSteps() {
        if (mOutputWidth <= 0 || mOutputHeight <= 0) {
            return;
        }
        // GPUImage's vertex shader steps by vec2(texelHeightOffset, texelWidthOffset): the
        // "height" uniform moves along x.
        mHorizontalPass.setOffsets(0.0f, mBlurSize / mOutputWidth);
        mVerticalPass.setOffsets(mBlurSize / mOutputHeight, 0.0f);
    }

    @Override
    public GPUImageFilter copyFilter() {
        // The copy builds new passes, and its steps are sent once its own output size is set.
        GPUImageGaussianBlurNewFilter copy = new GPUImageGaussianBlurNewFilter();
        copy.setBlurSize(mBlurSize);
        copy.setUseImageOnDraw(mUseImageOnDraw);
        return copy;
    }

    /**
     * One direction of the blur.
     */
    private static class BlurPass extends GPUImageFilter {
        private int mTexelWidthOffsetLocation;
        private int mTexelHeightOffsetLocation;
        private float mTexelWidthOffset;
        private float mTexelHeightOffset;

        BlurPass() {
            super(jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter.VERTEX_SHADER,
                    jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter.FRAGMENT_SHADER);
        }

        @Override
        public void onInit() {
            super.onInit();
            mTexelWidthOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "texelWidthOffset");
            mTexelHeightOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "texelHeightOffset");
            // Offsets set before init were sent with locations that had not yet been looked up.
            // Sending the stored values now reaches this program's uniforms.
            setOffsets(mTexelWidthOffset, mTexelHeightOffset);
        }

        void setOffsets(float texelWidthOffset, float texelHeightOffset) {
            mTexelWidthOffset = texelWidthOffset;
            mTexelHeightOffset = texelHeightOffset;
            setFloat(mTexelWidthOffsetLocation, texelWidthOffset);
            setFloat(mTexelHeightOffsetLocation, texelHeightOffset);
        }
    }
}
