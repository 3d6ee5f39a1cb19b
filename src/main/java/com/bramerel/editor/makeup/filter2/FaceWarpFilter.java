/*
 * Warp filter whose shader receives an adjust source point, an adjust destination point, a radius
 * ratio and a fixed number of extra 2-D points named location0, location1 and so on. Each setter
 * stores its value and forwards it to the matching uniform. onInit looks up every location and
 * then replays all stored values, so values set before initialisation still reach the shader.
 */
package com.bramerel.editor.makeup.filter2;

import android.graphics.PointF;
import android.opengl.GLES20;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

public class FaceWarpFilter extends GPUImageFilter {
    /**
     * Defaults to 1, which onInit sends unless setAdjustRadiusRatio changed it.
     */
    private float adjustRadiusRatio = 1.0f;
    private float[] adjustDst;
    private float[] adjustSrc;
    private int adjustSrcLocation, adjustDstLocation, adjustRadiusRatioLocation;
    private final int[] locations;
    private final PointF[] points;

    /**
     * num fixes the slot count: the uniforms are location0 to location(num−1), and setLocation's
     * index must lie in 0..num−1.
     */
    public FaceWarpFilter(String fragmentShader, int num) {
        super("attribute vec4 position;\n" +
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
                "}", fragmentShader);
        locations = new int[num];
        points = new PointF[num];
    }

    public void setAdjustDst(float[] adjustDst) {
        this.adjustDst = adjustDst;
        setFloatVec2(adjustDstLocation, this.adjustDst);
    }

    public void setAdjustRadiusRatio(float adjustRadiusRatio) {
        this.adjustRadiusRatio = adjustRadiusRatio;
        setFloat(adjustRadiusRatioLocation, this.adjustRadiusRatio);
    }

    public void setAdjustSrc(float[] adjustSrc) {
        this.adjustSrc = adjustSrc;
        setFloatVec2(adjustSrcLocation, this.adjustSrc);
    }

    /**
     * The latest point per slot is remembered and uploaded. Example: setting {0.2, 0.3} and then
     * {0.5, 0.5} makes onInit replay {0.5, 0.5}.
     */
    public void setLocation(int locationNum, float[] points) {
        // The PointF is created on first use and reused after that, so the caller's array itself
        // is not kept.
        if (this.points[locationNum] == null) {
            this.points[locationNum] = new PointF(points[0], points[1]);
        } else {
            this.points[locationNum].set(points[0], points[1]);
        }
        setFloatVec2(locations[locationNum], points);
    }

    @Override
    public void onInit() {
        super.onInit();
        adjustSrcLocation = GLES20.glGetUniformLocation(getProgram(), "adjustSrc");
        adjustDstLocation = GLES20.glGetUniformLocation(getProgram(), "adjustDst");
        adjustRadiusRatioLocation = GLES20.glGetUniformLocation(getProgram(), "adjustRadiusRatio");
        for (int i = 0; i < locations.length; i++) {
            locations[i] = GLES20.glGetUniformLocation(getProgram(), "location" + i);
        }

        setAdjustSrc(this.adjustSrc);
        setAdjustDst(this.adjustDst);
        setAdjustRadiusRatio(this.adjustRadiusRatio);
        // Every slot must have been filled by setLocation before onInit, because points[i].x is
        // read here. For num = 3, slots 0, 1 and 2 all need a point.
        for (int i = 0; i < locations.length; i++) {
            setLocation(i, new float[]{points[i].x, points[i].y});
        }
    }
}
