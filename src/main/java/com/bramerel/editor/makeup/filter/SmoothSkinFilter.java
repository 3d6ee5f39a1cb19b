package com.bramerel.editor.makeup.filter;

import android.content.Context;

import org.obvivex.lib.filter.gpu.father.GPUImageThreeInputFilter;
import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

/**
 * Edge-preserving skin smoothing of the one-key beauty with the caller's fragment shader
 * (smoothskin_fragment_shader): the input is the photo, the second input (setBitmap2) its
 * bilateral-smoothed version and the third (setBitmap3) the sampled edge lines, all read at
 * textureCoordinate. The vertex stage is the standard one with transformMatrix.
 */
public class SmoothSkinFilter extends GPUImageThreeInputFilter {
    public SmoothSkinFilter(String fragmentShader, Context context) {
        super(GPUImageFilter.TRANSFORM_VERTEX_SHADER, fragmentShader);
    }
}
