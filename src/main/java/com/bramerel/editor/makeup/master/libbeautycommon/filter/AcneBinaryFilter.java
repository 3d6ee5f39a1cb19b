package com.bramerel.editor.makeup.master.libbeautycommon.filter;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

/**
 * Last pass of the acne detection: the caller's fragment shader turns the contrast-stretched
 * high-pass image into the acne mask. The vertex stage is the standard one with transformMatrix.
 */
public class AcneBinaryFilter extends GPUImageFilter {
    private static final String VERTEX_SHADER = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "uniform mat4 transformMatrix;\n" +
            "\n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    public AcneBinaryFilter(String fragmentShader) {
        super(VERTEX_SHADER, fragmentShader);
    }
}
