package com.bramerel.editor.makeup.filter;

import org.obvivex.lib.filter.gpu.normal.GPUImage3x3TextureSamplingFilter;

/**
 * Samples the lines of a Sobel edge map over each pixel's 3x3 neighbourhood (lineSize pixels
 * apart) and keeps the strongest: edges come out widened and solid, in grey, so the smoothing
 * that uses them leaves a margin around every outline.
 */
public class LineSamplingFilter extends GPUImage3x3TextureSamplingFilter {
    private static final String FRAGMENT_SHADER = "precision mediump float;\n" +
            "\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 leftTextureCoordinate;\n" +
            "varying vec2 rightTextureCoordinate;\n" +
            "varying vec2 topTextureCoordinate;\n" +
            "varying vec2 topLeftTextureCoordinate;\n" +
            "varying vec2 topRightTextureCoordinate;\n" +
            "varying vec2 bottomTextureCoordinate;\n" +
            "varying vec2 bottomLeftTextureCoordinate;\n" +
            "varying vec2 bottomRightTextureCoordinate;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    float line = texture2D(inputImageTexture, textureCoordinate).r;\n" +
            "    line = max(line, texture2D(inputImageTexture, leftTextureCoordinate).r);\n" +
            "    line = max(line, texture2D(inputImageTexture, rightTextureCoordinate).r);\n" +
            "    line = max(line, texture2D(inputImageTexture, topTextureCoordinate).r);\n" +
            "    line = max(line, texture2D(inputImageTexture, topLeftTextureCoordinate).r);\n" +
            "    line = max(line, texture2D(inputImageTexture, topRightTextureCoordinate).r);\n" +
            "    line = max(line, texture2D(inputImageTexture, bottomTextureCoordinate).r);\n" +
            "    line = max(line, texture2D(inputImageTexture, bottomLeftTextureCoordinate).r);\n" +
            "    line = max(line, texture2D(inputImageTexture, bottomRightTextureCoordinate).r);\n" +
            "    gl_FragColor = vec4(vec3(line), 1.0);\n" +
            "}";

    public LineSamplingFilter() {
        super(FRAGMENT_SHADER);
    }
}
