package com.bramerel.editor.makeup.master.libbeautycommon.filter;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

/**
 * Turns the Sobel edge map into a binary map with the caller's fragment shader. The vertex stage
 * is the standard one with transformMatrix.
 */
public class ColorBinaryFilter extends GPUImageFilter {
    public ColorBinaryFilter(String fragmentShader) {
        super(GPUImageFilter.TRANSFORM_VERTEX_SHADER, fragmentShader);
    }
}
