/*
 * Two-input filter whose second input is a bitmap that BlurFeatureRenderer draws from face points
 * over a copy of the shared source image; its uniforms are ratio, foundation colour and two step
 * values. Every setter stores its value and sends the uniform. onInit looks up all locations and
 * resends the stored values, so the setters may run before the program exists. copyFilter builds a
 * new instance from the same shader source and values, and hands it the same second-input bitmap
 * object.
 */
package com.bramerel.editor.makeup.filter2;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.bramerel.editor.makeup.drawing.BlurFeatureRenderer;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FacePointsConsumer;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.IntensityCallback;

import java.nio.FloatBuffer;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;
import org.obvivex.lib.filter.gpu.father.GPUImageTwoInputFilter;

/**
 * FoundationFilter.
 */

public class FoundationFilter extends GPUImageTwoInputFilter implements
        FacePointsConsumer, IntensityCallback {

    /**
     * Sent in place of a null foundation colour; it has four components, matching the vec4 uniform
     * it fills.
     */
    private final float[] defaultFoundationColor = new float[] {
            1.0f, 1.0f, 0.9529f, 1.00f };

    private final String shaderName;

    private float ratio;
    private int ratioLocation;
    private float foundationColor[];
    private int foundationColorLocation;

    private float singleStepHValue;
    private float singleStepVValue;
    private int singleStepHLocation;
    private int singleStepVLocation;

    /**
     * The last bitmap given to setBitmap, kept for getBitmap and copyFilter.
     */
    private Bitmap resultBitmap;


    public FoundationFilter(String fragmentShader) {
        // The vertex stage multiplies each position by transformMatrix and passes the texture
        // coordinate through unchanged.
        super("" +
                "attribute vec4 position;\n" +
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
        shaderName = fragmentShader;
    }

    @Override
    public void setIntensity(float intensity) {

        setRatio(intensity);
    }

    @Override
    public void updateFacePoints(FacePoints facePoints, int orientation) {
        // When the source image is absent or recycled, nothing is drawn and the previous second
        // input stays in place.
        if (BmpData.sSrcBmp != null && !BmpData.sSrcBmp.isRecycled()) {
            Bitmap bmp = new BlurFeatureRenderer(facePoints, BmpData.sSrcBmp.copy(
                    Bitmap.Config.ARGB_4444, true)).getBitmap();
            setBitmap(bmp);
        }
    }

    public Bitmap getBitmap(){ return resultBitmap; }

    @Override
    public GPUImageFilter copyFilter() {
        FoundationFilter filter = new FoundationFilter(shaderName);
        filter.setFoundationColor(foundationColor);
        filter.setRatio(ratio);
        filter.setSingleStepH(singleStepHValue);
        filter.setSingleStepV(singleStepVValue);
        filter.setBitmap(resultBitmap);
        return filter;
    }

    /**
     * A null argument sends the default colour but leaves the stored field as it was. So after a
     * call with colour c and then one with null, onInit resends c.
     */
    public void setFoundationColor(float[] foundationColor) {
        if (foundationColor != null) {
            this.foundationColor = foundationColor;
            setFloatVec4(foundationColorLocation, foundationColor);
        } else {
            setFloatVec4(foundationColorLocation, defaultFoundationColor);
        }
    }

    @Override
    public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.draw(textureId, cubeBuffer, textureBuffer);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        setFloat(ratioLocation, ratio);
    }

    public void setSingleStepH(float value) {
        this.singleStepHValue = value;
        setFloat(singleStepHLocation, value);
    }

    public void setSingleStepV(float value) {
        this.singleStepVValue = value;
        setFloat(singleStepVLocation, value);
    }

    @Override
    public void onInit() {
        // Locations are looked up before the setters run, because each setter sends its value to
        // its location.
        super.onInit();
        ratioLocation = GLES20.glGetUniformLocation(getProgram(), "ratio");
        singleStepVLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepV");
        singleStepHLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepH");
        foundationColorLocation = GLES20.glGetUniformLocation(getProgram(), "foundationColor");
        setRatio(ratio);
        setSingleStepV(singleStepVValue);
        setSingleStepH(singleStepHValue);
        setFoundationColor(foundationColor);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Recorded before the parent call so that copyFilter reuses this exact bitmap.
        resultBitmap = bitmap;
        super.setBitmap(bitmap);
    }
}
