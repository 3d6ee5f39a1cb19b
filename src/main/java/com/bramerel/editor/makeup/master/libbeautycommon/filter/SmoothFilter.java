package com.bramerel.editor.makeup.master.libbeautycommon.filter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Live skin smoothing for the camera: an edge-preserving (bilateral) average over a 5x5 grid of
 * samples two pixels apart, where neighbours whose colour is far from the centre weigh little, so
 * skin evens out while eyes, brows and outlines stay sharp. The level (0 to 1) mixes the smoothed
 * colour with the frame.
 */
public class SmoothFilter extends PostStickerFilter {
    private static final String FRAGMENT_SHADER = "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 singleStepOffset;\n" +
            "uniform float level;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 centre = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 sum = centre.rgb;\n" +
            "    float weightSum = 1.0;\n" +
            "    for (int i = -2; i <= 2; i++) {\n" +
            "        for (int j = -2; j <= 2; j++) {\n" +
            "            if (i == 0 && j == 0) {\n" +
            "                continue;\n" +
            "            }\n" +
            "            vec2 offset = vec2(float(i), float(j));\n" +
            "            vec3 neighbour = texture2D(inputImageTexture,\n" +
            "                    textureCoordinate + offset * 2.0 * singleStepOffset).rgb;\n" +
            "            float spatial = exp(-dot(offset, offset) / 4.5);\n" +
            "            float range = max(0.0, 1.0 - distance(neighbour, centre.rgb) * 4.0);\n" +
            "            float weight = spatial * range * range;\n" +
            "            sum += neighbour * weight;\n" +
            "            weightSum += weight;\n" +
            "        }\n" +
            "    }\n" +
            "    gl_FragColor = vec4(mix(centre.rgb, sum / weightSum, level), centre.a);\n" +
            "}";

    private float level;
    private int levelLocation = -1;
    private int stepOffsetLocation = -1;

    public SmoothFilter() {
        super(GPUImageFilter.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * Stored only and sent on each draw, so it may be called from the UI thread.
     */
    public void setLevel(float level) {
        this.level = level;
    }

    @Override
    public void onInit() {
        super.onInit();
        levelLocation = GLES20.glGetUniformLocation(getProgram(), "level");
        stepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        GLES20.glUniform1f(levelLocation, level);
        if (mOutputWidth > 0 && mOutputHeight > 0) {
            GLES20.glUniform2f(stepOffsetLocation, 1.0f / mOutputWidth, 1.0f / mOutputHeight);
        }
    }
}
