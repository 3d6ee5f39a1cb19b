package com.bramerel.editor.makeup.master.libbeautycommon.filter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Camera exposure: adds the brightness (-1 to 1, 0 leaves the frame as it is) to each channel.
 */
public class BrightnessFilter extends LateStageFilter {
    private float brightness;
    private int brightnessLocation = -1;

    public BrightnessFilter() {
        super(GPUImageFilter.NO_FILTER_VERTEX_SHADER, GPUImageBrightnessFilter.BRIGHTNESS_FRAGMENT_SHADER);
    }

    /**
     * Stored only and sent on each draw, so the seek bar may call it from the UI thread.
     */
    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    public void onInit() {
        super.onInit();
        brightnessLocation = GLES20.glGetUniformLocation(getProgram(), "brightness");
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        GLES20.glUniform1f(brightnessLocation, brightness);
    }
}
