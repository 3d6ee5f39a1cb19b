/*
 * Smoothing filter with a second texture that marks the mouth interior, painted by
 * MouthInteriorPainter from face points. The shader receives a mix coefficient and a step offset.
 * The coefficient is pushed whenever it is set, while the step offset is pushed only in onInit.
 * updateFacePoints repaints the mask from the points it is given, and copyFilter builds a new
 * filter from the constructor's points, shader and mix coefficient.
 */
package com.bramerel.editor.makeup.filter2;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.bramerel.editor.makeup.drawing.BitmapSupplier;
import com.bramerel.editor.makeup.drawing.MouthInteriorPainter;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FacePointsConsumer;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.IntensityCallback;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.SingleTextureFilter;

import java.nio.FloatBuffer;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

public class SmoothFilter extends SingleTextureFilter implements FacePointsConsumer, IntensityCallback {


    private int singleStepOffsetLocation;
    private int mixCoefLocation;

    private float stepOffsetX, stepOffsetY;
    /**
     * Default sent as mixCOEF at initialisation; setIntensity replaces it.
     */
    private float mixCoef = 0.25f;
    private final FacePoints facePoints;
    private final String filterName;

    public SmoothFilter(FacePoints facePoints, String filterName) {
        // The same string is the parent constructor's argument and is kept for copyFilter.
        super(filterName);
        this.facePoints = facePoints;
        this.filterName = filterName;
    }

    /**
     * The painter uses the face points passed to this method.
     */
    private BitmapSupplier createMakeupBitmapSource(final FacePoints facePoints) {
        return new BitmapSupplier() {
            @Override
            public Bitmap getBitmap() {
                // Paints on a mutable ARGB_4444 copy of the source. With no usable source, the
                // painter gets null.
                if (BmpData.sSrcBmp != null && !BmpData.sSrcBmp.isRecycled()) {
                    MouthInteriorPainter mouthInteriorPainter = new MouthInteriorPainter(facePoints, BmpData.sSrcBmp.copy
                            (Bitmap.Config.ARGB_4444, true));
                    return mouthInteriorPainter.getBitmap();
                } else {
                    return new MouthInteriorPainter(facePoints, null).getBitmap();
                }
            }
        };
    }

    @Override
    public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.draw(textureId, cubeBuffer, textureBuffer);
    }

    /**
     * Only stores the offsets. They reach singleStepOffset when onInit calls updateStepOffset, so
     * they must be set before initialisation.
     */
    public void setStepOffset(float stepOffsetX, float stepOffsetY) {
        this.stepOffsetX = stepOffsetX;
        this.stepOffsetY = stepOffsetY;
    }

    private void updateStepOffset() {
        setFloatVec2(singleStepOffsetLocation, new float[]{this.stepOffsetX, this.stepOffsetY});
    }

    public void setMixCoef(float mixCoef) {
        this.mixCoef = mixCoef;
        updateMixCoef();
    }

    private void updateMixCoef() {
        setFloat(mixCoefLocation, mixCoef);
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
    }

    @Override
    public void onInit() {
        super.onInit();
        mixCoefLocation = GLES20.glGetUniformLocation(getProgram(), "mixCOEF");
        singleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        updateMixCoef();
        updateStepOffset();
    }

    @Override
    public void setIntensity(float intensity) {
        setMixCoef(intensity);
    }

    @Override
    public void updateFacePoints(FacePoints facePoints, int size) {
        // The size is unused, and the stored facePoints field stays unchanged, so copyFilter still
        // uses the constructor's points.
        setTexture2(createMakeupBitmapSource(facePoints), true);
    }

    @Override
    public GPUImageFilter copyFilter() {
        // Step offsets are not carried over, so the copy starts with 0, 0 unless setStepOffset is
        // called on it before its onInit.
        SmoothFilter filter = new SmoothFilter(facePoints, filterName);
        filter.setMixCoef(mixCoef);
        filter.setTexture2(createMakeupBitmapSource(facePoints), true);
        return filter;
    }
}
