/*
 * Two-texture filter whose second texture is a mask that BlushGuidePainter paints over a copy of
 * the shared source image at the current face points; a single ratio uniform is fed by the
 * intensity callback. updateFacePoints stores the points and rebuilds the mask. copyFilter makes a
 * new instance from the same shader source, ratio and stored points, with a freshly painted mask.
 * Ratio values set before onInit are kept and sent again once the uniform location is known.
 */
package com.bramerel.editor.makeup.filter2;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.bramerel.editor.makeup.drawing.BitmapSupplier;
import com.bramerel.editor.makeup.drawing.BlushGuidePainter;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FacePointsConsumer;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.IntensityCallback;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.SingleTextureFilter;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

/**
 * Face Ratio Filter.
 */

public class FaceRatioFilter extends SingleTextureFilter implements
        FacePointsConsumer, IntensityCallback {

    /**
     * Holds the fragment shader source text itself, which copyFilter reuses.
     */
    private final String shaderName;
    FacePoints facePoints;

    private float ratio;
    private int ratioLocation;

    public FaceRatioFilter(FacePoints points, String fragmentShader) {
        super(fragmentShader);
        this.facePoints = points;
        shaderName = fragmentShader;
    }

    /**
     * The mask is painted only when getBitmap is called, not here. Any exception, including one
     * from a missing source bitmap, yields null.
     */
    private BitmapSupplier buildMask(final FacePoints points) {
        return new BitmapSupplier() {

            @Override
            public Bitmap getBitmap() {
                try {
                    Bitmap bitmap = new BlushGuidePainter(points, BmpData.sSrcBmp.copy(
                            Bitmap.Config.ARGB_4444, true)).getBitmap();
                    return bitmap;
                } catch (Exception e) {

                }
                return null;
            }
        };

    }

    @Override
    public void setIntensity(float intensity) {
        setRatio(intensity);
    }

    @Override
    public void updateFacePoints(FacePoints facePoints, int orientation) {
        // The points given here are kept, so copyFilter builds its mask from the same points.
        this.facePoints = facePoints;
        setTexture2(buildMask(facePoints),true);

    }

    @Override
    public GPUImageFilter copyFilter() {
        FaceRatioFilter filter = new FaceRatioFilter(facePoints, shaderName);
        filter.setRatio(ratio);
        filter.setTexture2(buildMask(facePoints),true);
        return filter;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        setFloat(ratioLocation, ratio);
    }

    @Override
    public void onInit() {
        super.onInit();
        // The location exists only after the program is built, so the stored ratio is sent again
        // here.
        ratioLocation = GLES20.glGetUniformLocation(getProgram(), "ratio");
        setRatio(ratio);
    }
}
