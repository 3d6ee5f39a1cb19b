/*
 * Changes contrast around mid-grey with one stored factor, which is sent to the contrast uniform
 * on the next draw.
 */
package org.obvivex.lib.filter.gpu.adjust;

import android.opengl.GLES20;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

/**
 * Scales each colour channel's distance from mid-grey by the contrast (1 = unchanged; GPUImage's
 * default 1.2), with GPUImage's shader.
 */
public class GPUImageContrastFilter extends GPUImageFilter {

    private int mContrastLocation;
    private float mContrast = 1.2f;

    public GPUImageContrastFilter() {
        super(jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter.NO_FILTER_VERTEX_SHADER,
                jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter.CONTRAST_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        mContrastLocation = GLES20.glGetUniformLocation(getProgram(), "contrast");
        // Sends the stored factor to each new program. Example: at 1.2, a channel of 0.7 lies 0.2
        // above mid-grey and becomes 0.5 + 0.2 x 1.2 = 0.74.
        setContrast(mContrast);
    }

    public void setContrast(float contrast) {
        mContrast = contrast;
        setFloat(mContrastLocation, mContrast);
    }
}
