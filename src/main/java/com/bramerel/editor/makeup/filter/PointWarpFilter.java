/*
 * Feeds a two-input GPU filter with indexed point uniforms (location0 … location(num-1)) and a
 * ratio. Setters store each value and upload it. onInit resolves the uniform locations and then
 * uploads the stored values again.
 */
package com.bramerel.editor.makeup.filter;

import android.graphics.PointF;
import android.opengl.GLES20;

import org.obvivex.lib.filter.gpu.father.GPUImageTwoInputFilter;

public class PointWarpFilter extends GPUImageTwoInputFilter {

    private final PointF[] points;
    private final int[] locations;
    private float ratio;
    private int ratioLocation;

    public PointWarpFilter(String fragmentShader, int num) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                fragmentShader);
        locations = new int[num];
        points = new PointF[num];
    }

    /**
     * Only the first location for each index is kept in points. Later calls update the shader but
     * not the cache that onInit replays.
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
        // Every index below num must already hold a point, since the next loop reads points[i].x
        // and points[i].y.
        for (int i = 0; i < locations.length; ++i)
            locations[i] = GLES20.glGetUniformLocation(getProgram(), "location" + i);
        for (int i = 0; i < locations.length; ++i)
            setPointLocation(i, new float[]{points[i].x, points[i].y});
        setRatio(ratio);
    }

}
