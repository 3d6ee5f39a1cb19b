/*
 * Fades a picture towards a colour by its distance from a centre, using GPUImage's vignette
 * shader. Each setter stores its value and sends it to its uniform. onInit looks up the four
 * locations and then sends all stored values again, so settings made before init still reach the
 * program.
 */
package org.obvivex.lib.filter.gpu.vignette;

import android.graphics.PointF;
import android.opengl.GLES20;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

/**
 * Fades the picture towards the vignette colour with the distance from the centre (texture
 * coordinates), from no fade at vignetteStart to the full colour at vignetteEnd, with GPUImage's
 * shader. The defaults are GPUImage's: centre (0.5, 0.5), black, 0.3 to 0.75.
 */
public class GPUImageVignetteFilter extends GPUImageFilter {

    private int mVignetteCenterLocation;
    private int mVignetteColorLocation;
    private int mVignetteStartLocation;
    private int mVignetteEndLocation;
    /**
     * Centre in texture coordinates, 0..1 on each axis.
     */
    private PointF mVignetteCenter = new PointF(0.5f, 0.5f);
    private float[] mVignetteColor = {0.0f, 0.0f, 0.0f};
    private float mVignetteStart = 0.3f;
    private float mVignetteEnd = 0.75f;

    public GPUImageVignetteFilter() {
        super(jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter.NO_FILTER_VERTEX_SHADER,
                jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter.VIGNETTING_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        mVignetteCenterLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteCenter");
        mVignetteColorLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteColor");
        mVignetteStartLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteStart");
        mVignetteEndLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteEnd");
        setVignetteCenter(mVignetteCenter);
        setVignetteColor(mVignetteColor);
        setVignetteStart(mVignetteStart);
        setVignetteEnd(mVignetteEnd);
    }

    /**
     * The PointF is kept, not copied. Later changes to it reach the shader only at the next call
     * to this setter or at init.
     */
    public void setVignetteCenter(PointF center) {
        mVignetteCenter = center;
        setFloatVec2(mVignetteCenterLocation, new float[]{center.x, center.y});
    }

    /**
     * Red, green and blue, 0..1.
     */
    public void setVignetteColor(float[] color) {
        // The array is kept, not copied, and is sent again at init with whatever it holds by then.
        mVignetteColor = color;
        setFloatVec3(mVignetteColorLocation, color);
    }

    public void setVignetteStart(float start) {
        mVignetteStart = start;
        setFloat(mVignetteStartLocation, start);
    }

    /**
     * With the defaults, a corner such as (0, 0) lies about 0.707 from the centre (0.5, 0.5). That
     * is past the start at 0.3 and just short of the end at 0.75, so corners come out nearly at
     * the full colour.
     */
    public void setVignetteEnd(float end) {
        mVignetteEnd = end;
        setFloat(mVignetteEndLocation, end);
    }
}
