package com.bramerel.editor.makeup.master.libbeautycommon.filter;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

/**
 * Last pass of the acne detection: the caller's fragment shader turns the contrast-stretched
 * high-pass image into the acne mask. The vertex stage is the standard one with transformMatrix.
 */
public class AcneBinaryFilter extends GPUImageFilter {
    public AcneBinaryFilter(String fragmentShader) {
        super(GPUImageFilter.TRANSFORM_VERTEX_SHADER, fragmentShader);
    }
}
