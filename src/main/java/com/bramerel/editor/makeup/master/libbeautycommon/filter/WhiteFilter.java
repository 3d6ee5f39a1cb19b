package com.bramerel.editor.makeup.master.libbeautycommon.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Whitening through a tone map image set with setBitmap: its middle row maps each channel value
 * (x from 0 to 1) to a new value in the same channel. The result is mixed with the frame by the
 * mix level.
 */
public class WhiteFilter extends PassThroughFilter {
    private static final String FRAGMENT_SHADER = "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform float mixturePercent;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    float r = texture2D(inputImageTexture2, vec2(color.r, 0.5)).r;\n" +
            "    float g = texture2D(inputImageTexture2, vec2(color.g, 0.5)).g;\n" +
            "    float b = texture2D(inputImageTexture2, vec2(color.b, 0.5)).b;\n" +
            "    gl_FragColor = vec4(mix(color.rgb, vec3(r, g, b), mixturePercent), color.a);\n" +
            "}";

    public WhiteFilter() {
        super(GPUImageFilter.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
