package com.bramerel.editor.makeup.master.libbeautycommon.filter;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

/**
 * Turns the Sobel edge map into a binary map with the caller's fragment shader. The vertex stage
 * is the standard one with transformMatrix.
 */
public class ColorBinaryFilter extends GPUImageFilter {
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

    public ColorBinaryFilter(String fragmentShader) {
        super(VERTEX_SHADER, fragmentShader);
    }
}
