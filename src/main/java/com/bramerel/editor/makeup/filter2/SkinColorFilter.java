/*
 * Applies a given fragment shader to the frame, together with a second texture built from face
 * landmarks, a blend coefficient and an average skin color sent as uniforms. updateFacePoints
 * queues a new second texture whenever landmarks arrive. onInit re-sends the coefficient and color
 * stored before the program existed.
 */
package com.bramerel.editor.makeup.filter2;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.bramerel.editor.makeup.drawing.BitmapSupplier;
import com.bramerel.editor.makeup.drawing.DeglossBitmapTask;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FacePointsConsumer;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.IntensityCallback;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.SingleTextureFilter;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

public class SkinColorFilter extends SingleTextureFilter implements
        FacePointsConsumer, IntensityCallback {
    private float mixCoef = 0.0f;
    private float[] avgSkinColor;
    private int mixCoefLocation;
    private int avgSkinColorLocation;
    private final String fragmentShader;

    /**
     * Last landmarks received, reused by copyFilter to rebuild the copy's texture.
     */
    FacePoints facePoints;

    public SkinColorFilter(FacePoints facePoints, String fragmentShader) {
        super(fragmentShader);
        this.facePoints = facePoints;
        this.fragmentShader = fragmentShader;
    }

    /**
     * Builds the second texture by running DeglossBitmapTask on the landmarks over a mutable
     * ARGB_4444 copy of the source bitmap. Any exception, including one from a missing source
     * bitmap, gives null instead.
     */
    private BitmapSupplier createBitmapSource(final FacePoints points) {
        return new BitmapSupplier() {

            @Override
            public Bitmap getBitmap() {
                try {
                    return new DeglossBitmapTask(points, BmpData.sSrcBmp.copy(
                            Bitmap.Config.ARGB_4444, true)).getBitmap();
                } catch (Exception e) {
                    return null;
                }

            }
        };
    }

    private void uploadMixCoef() {
        setFloat(mixCoefLocation, mixCoef);
    }

    @Override
    public void setIntensity(float intensity) {
        setMixCoef(intensity);
    }

    /**
     * The orientation argument is not used; the points are kept for copyFilter.
     */
    @Override
    public void updateFacePoints(FacePoints facePoints, int oritation) {
        this.facePoints = facePoints;
        setTexture2(createBitmapSource(facePoints), true);
    }

    @Override
    public GPUImageFilter copyFilter() {

        // The copy rebuilds its texture from the landmarks last passed to updateFacePoints.
        SkinColorFilter filter = new SkinColorFilter(facePoints, fragmentShader);
        filter.setTexture2(createBitmapSource(facePoints), true);
        filter.setMixCoef(mixCoef);
        filter.setAvgSkinColor(avgSkinColor);
        return filter;
    }

    /**
     * The value is stored so onInit can send it again once the uniform location is known.
     */
    public void setAvgSkinColor(float[] avgSkinColor) {
        this.avgSkinColor = avgSkinColor;
        setFloatVec4(avgSkinColorLocation, avgSkinColor);
    }

    public void setMixCoef(float mixCoef) {
        this.mixCoef = mixCoef;
        uploadMixCoef();
    }

    /**
     * Uniform locations exist only after the base init, so values set earlier are re-sent here.
     */
    @Override
    public void onInit() {
        super.onInit();
        mixCoefLocation = GLES20.glGetUniformLocation(getProgram(), "mixCOEF");
        avgSkinColorLocation = GLES20.glGetUniformLocation(getProgram(),
                "avgSkinColor");
        uploadMixCoef();
        setAvgSkinColor(avgSkinColor);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
    }

}
