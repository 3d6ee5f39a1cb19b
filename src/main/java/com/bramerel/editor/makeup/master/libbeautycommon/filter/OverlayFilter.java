package com.bramerel.editor.makeup.master.libbeautycommon.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Overlay blend of an image (set with setBitmap, stretched over the frame) onto the frame: dark
 * parts of the frame are multiplied, light parts screened, weighted by the image's alpha, then
 * mixed with the frame by the mix level.
 */
public class OverlayFilter extends PassThroughFilter {
    private static final String FRAGMENT_SHADER = "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform float mixturePercent;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec4 overlay = texture2D(inputImageTexture2, textureCoordinate);\n" +
            "    vec3 multiplied = 2.0 * base.rgb * overlay.rgb;\n" +
            "    vec3 screened = vec3(1.0) - 2.0 * (vec3(1.0) - base.rgb) * (vec3(1.0) - overlay.rgb);\n" +
            "    vec3 blended = mix(multiplied, screened, step(0.5, base.rgb));\n" +
            "    blended = mix(base.rgb, blended, overlay.a);\n" +
            "    gl_FragColor = vec4(mix(base.rgb, blended, mixturePercent), base.a);\n" +
            "}";

    public OverlayFilter() {
        super(GPUImageFilter.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
