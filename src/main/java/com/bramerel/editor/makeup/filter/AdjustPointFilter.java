/*
 * Drives a two-stage GPU image filter whose fragment shader reads indexed point uniforms
 * (location0, location1, …), a ratio, an adjust ratio and adjustSrc/adjustDst vec2 values. Each
 * setter stores its value and pushes it to the shader. onInit looks up every uniform after the
 * program exists and then pushes the stored values again. Every point index must be set before
 * onInit, because it reads points[i].
 */
package com.bramerel.editor.makeup.filter;

import android.graphics.PointF;
import android.opengl.GLES20;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

public class AdjustPointFilter extends GPUImageFilter {

    private final PointF[] points;
    private final int[] locations;
    private float ratio;
    private int ratioLocation;
    private float adjustRatio;
    private int adjustRatioLocation;
    private float[] adjustSrc;
    private int adjustSrcLocation;
    private float[] adjustDst;
    private int adjustDstLocation;

    /**
     * num fixes how many point uniforms are looked up, named location0 to location(num-1). The
     * vertex shader applies transformMatrix to the position and passes the texture coordinate
     * through.
     */
    public AdjustPointFilter(String fragmentShader, int num) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                fragmentShader);
        locations = new int[num];
        points = new PointF[num];
    }

    public void setAdjustDst(float[] adjustDst) {
        this.adjustDst = adjustDst;
        setFloatVec2(adjustDstLocation, adjustDst);
    }

    public void setAdjustRatio(float adjustRatio) {
        this.adjustRatio = adjustRatio;
        setFloat(adjustRatioLocation, adjustRatio);
    }

    public void setAdjustSrc(float[] adjustSrc) {
        this.adjustSrc = adjustSrc;
        setFloatVec2(adjustSrcLocation, adjustSrc);
    }

    /**
     * Only the first location given for an index is cached. Later calls still reach the shader but
     * leave points[i] alone, so onInit replays the first value. location needs at least two
     * floats.
     */
    public void setPointLocation(int i, float[] location) {
        if (points[i] == null)
            points[i] = new PointF(location[0], location[1]);
        setFloatVec2(locations[i], location);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        setFloat(ratioLocation, ratio);
    }

    @Override
    public void onInit() {
        super.onInit();
        ratioLocation = GLES20.glGetUniformLocation(getProgram(), "ratio");

        adjustRatioLocation = GLES20.glGetUniformLocation(getProgram(), "adjustRatio");
        adjustSrcLocation = GLES20.glGetUniformLocation(getProgram(), "adjustSrc");
        adjustDstLocation = GLES20.glGetUniformLocation(getProgram(), "adjustDst");

        // Names are built from the index, so index 2 looks up "location2".
        for (int i = 0; i < locations.length; ++i)
            locations[i] = GLES20.glGetUniformLocation(getProgram(), "location" + i);
        for (int i = 0; i < locations.length; ++i)
            setPointLocation(i, new float[]{points[i].x, points[i].y});
        setRatio(ratio);

        setAdjustRatio(adjustRatio);
        setAdjustSrc(adjustSrc);
        setAdjustDst(adjustDst);
    }

}
