/*
 * Hair recolouring filter on two inputs. The shader receives a colour vec4, horizontal and
 * vertical step sizes, a mix ratio and a brightness ratio, and the second input comes from
 * setBitmap. Every setter stores its value and pushes it to its uniform. onInit looks the uniforms
 * up and replays the stored values, and copyFilter rebuilds an equal filter from the same stored
 * state, including the bitmap reference.
 */
package com.bramerel.editor.makeup.filter2;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.bramerel.editor.makeup.master.libbeautycommon.filter.IntensityCallback;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;
import org.obvivex.lib.filter.gpu.father.GPUImageTwoInputFilter;

public class HairColorFilter extends GPUImageTwoInputFilter implements IntensityCallback {

    private float[] hairColor;
    /**
     * The float fields start at 0, which is what onInit sends for any setter never called.
     */
    private float singleStepH;
    private float singleStepV;

    private float ratio;
    private float brightnessRatio;
    /**
     * Kept so that getBitmap and copyFilter can hand on the same bitmap the parent was given.
     */
    private Bitmap bitmap;

    private int hairColorLocation, singleStepHLocation, singleStepVLocation, ratioLocation, brightnessRatioLocation;

    private final String filterName;

    public HairColorFilter(String fragmentShader) {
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
        this.filterName = fragmentShader;
    }

    @Override
    public void setIntensity(float intensity) {
        // Intensity controls the mix ratio uniform.
        setRatio(intensity);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public GPUImageFilter copyFilter() {
        // The stored shader source becomes the copy's constructor argument. hairColor and the
        // bitmap are passed by reference, so both filters share them.
        HairColorFilter filter = new HairColorFilter(filterName);
        filter.setHairColor(hairColor);
        filter.setSingleStepH(singleStepH);
        filter.setSingleStepV(singleStepV);
        filter.setRatio(ratio);
        filter.setBrightnessRatio(brightnessRatio);
        filter.setBitmap(bitmap);
        return filter;
    }

    public void setBrightnessRatio(float brightnessRatio) {
        this.brightnessRatio = brightnessRatio;
        setFloat(brightnessRatioLocation, this.brightnessRatio);
    }

    public void setHairColor(float[] hairColor) {
        this.hairColor = hairColor;
        setFloatVec4(hairColorLocation, this.hairColor);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        setFloat(ratioLocation, this.ratio);
    }

    public void setSingleStepH(float singleStepH) {
        this.singleStepH = singleStepH;
        setFloat(singleStepHLocation, this.singleStepH);
    }

    public void setSingleStepV(float singleStepV) {
        this.singleStepV = singleStepV;
        setFloat(singleStepVLocation, this.singleStepV);
    }

    @Override
    public void onInit() {
        super.onInit();
        hairColorLocation = GLES20.glGetUniformLocation(getProgram(), "hairColor");
        singleStepHLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepH");
        singleStepVLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepV");
        ratioLocation = GLES20.glGetUniformLocation(getProgram(), "ratio");
        brightnessRatioLocation = GLES20.glGetUniformLocation(getProgram(), "brightnessRatio");

        setHairColor(this.hairColor);
        setSingleStepH(this.singleStepH);
        setSingleStepV(this.singleStepV);
        setRatio(this.ratio);
        setBrightnessRatio(this.brightnessRatio);
    }

    @Override
    public void setBitmap(Bitmap inputBmp) {
        // Stored before delegating, so copyFilter always sees the latest bitmap.
        bitmap = inputBmp;
        super.setBitmap(inputBmp);
    }
}
