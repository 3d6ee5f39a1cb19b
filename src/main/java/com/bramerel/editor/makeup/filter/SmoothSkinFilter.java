package com.bramerel.editor.makeup.filter;

import android.content.Context;

import org.obvivex.lib.filter.gpu.father.GPUImageThreeInputFilter;

/**
 * Edge-preserving skin smoothing of the one-key beauty with the caller's fragment shader
 * (smoothskin_fragment_shader): the input is the photo, the second input (setBitmap2) its
 * bilateral-smoothed version and the third (setBitmap3) the sampled edge lines, all read at
 * textureCoordinate. The vertex stage is the standard one with transformMatrix.
 */
public class SmoothSkinFilter extends GPUImageThreeInputFilter {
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

    public SmoothSkinFilter(String fragmentShader, Context context) {
        super(VERTEX_SHADER, fragmentShader);
    }
}
