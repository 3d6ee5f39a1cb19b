package com.bramerel.editor.makeup.master.libbeautycommon.filter;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

/**
 * Base of the camera's filters: a GPUImageFilter that also knows the display size, can be skipped
 * by its FilterGroup (ignoreRendering) and carries a mix level for the filters whose shader blends
 * its result with the input.
 */
public class GPUDrawFilter extends GPUImageFilter {
    /**
     * While true, FilterGroup.drawFilters leaves this filter out and the next one gets the same
     * input, e.g. a makeup filter while no face is found.
     */
    public boolean ignoreRendering;

    protected int mDisplayWidth;
    protected int mDisplayHeight;

    /**
     * Share of the filtered colour in the output, 0 to 1. Only subclasses whose shader mixes read
     * it; a plain GPUDrawFilter copies its input whatever the level.
     */
    protected float mMix = 1.0f;

    /**
     * Draws the input unchanged.
     */
    public GPUDrawFilter() {
        super();
    }

    public GPUDrawFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    /**
     * Size of the view the chain is finally shown in; the output size stays that of the frames.
     */
    public void onDisplayChanged(int width, int height) {
        mDisplayWidth = width;
        mDisplayHeight = height;
    }

    public int getOutputWidth() {
        return mOutputWidth;
    }

    public int getOutputHeight() {
        return mOutputHeight;
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    /**
     * Stored only; a mixing subclass sends it to its shader on each draw, so it may be called
     * from any thread.
     */
    public void setMix(float mix) {
        mMix = mix;
    }

    @Override
    public GPUDrawFilter copyFilter() {
        return (GPUDrawFilter) super.copyFilter();
    }
}
