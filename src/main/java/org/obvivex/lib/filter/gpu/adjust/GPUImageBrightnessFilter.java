/*
 * Brightens or darkens the input by adding one value to each channel. The value is stored in the
 * filter and written to the program's brightness uniform on the next draw.
 */
package org.obvivex.lib.filter.gpu.adjust;

import android.opengl.GLES20;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

/**
 * Adds the brightness (-1..1, 0 = unchanged) to each colour channel, with GPUImage's shader.
 */
public class GPUImageBrightnessFilter extends GPUImageFilter {

    private int mBrightnessLocation;
    private float mBrightness = 0.0f;

    public GPUImageBrightnessFilter() {
        super(jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter.NO_FILTER_VERTEX_SHADER,
                jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter.BRIGHTNESS_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        mBrightnessLocation = GLES20.glGetUniformLocation(getProgram(), "brightness");
        // Sends the stored value to the new program, so a value set earlier or carried by a copy
        // applies after init.
        setBrightness(mBrightness);
    }

    public void setBrightness(float brightness) {
        mBrightness = brightness;
        setFloat(mBrightnessLocation, mBrightness);
    }
}
