/*
 * Feeds a two-input skin-tone blending shader with ten face positions, two average skin colours, a
 * mix coefficient and a sampling step. The colours are measured on the CPU from the shared source
 * bitmap in BmpData. Public setters store their values and upload them at once. onInit resolves
 * the uniforms and uploads the stored values again, and onOutputSizeChanged sets the step size
 * from the output dimensions.
 */
package com.bramerel.editor.makeup.filter;

import android.graphics.Color;
import android.opengl.GLES20;

import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;

import org.obvivex.lib.filter.gpu.father.GPUImageTwoInputFilter;

public class SkinToneBlendFilter extends GPUImageTwoInputFilter {

    private int pos78Location;
    private float[] pos78Value;
    private int pos73_82Location;
    private float[] pos73_82Value;
    private int pos7_52Location;
    private float[] pos7_52Value;
    private int pos52Location;
    private float[] pos52Value;
    private int pos73Location;
    private float[] pos73Value;

    private int pos79Location;
    private float[] pos79Value;
    private int pos76_83Location;
    private float[] pos76_83Value;
    private int pos25_61Location;
    private float[] pos25_61Value;
    private int pos61Location;
    private float[] pos61Value;
    private int pos76Location;
    private float[] pos76Value;
    private int leftSkinAvgColorLocation;
    private float[] leftSkinAvgColor;
    private int rightSkinAvgColorLocation;
    private float[] rightSkinAvgColor;

    private int mixCoefLocation;
    /**
     * Defaults to 0.07 and is uploaded only in onInit, since no public setter changes it.
     */
    private float mixCoef = 0.07f;

    private int singleStepOffsetLocation;

    public SkinToneBlendFilter(String fragmentShader) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                fragmentShader);
    }

    /**
     * Bounds check against the BmpData dimensions, so getPixel is never called outside the bitmap.
     */
    private boolean inSrcBmp(int x, int y) {
        int w = BmpData.sBmpWidth;

        int h = BmpData.sBmpHeight;

        return (x >= 0 && x < w && y >= 0 && y < h);
    }

    /**
     * Samples a 10×10 grid around (selX, selY) at a 7-pixel stride, with offsets from -35 to +28
     * on each axis. It averages only in-bounds pixels and scales each channel to 0..1, with alpha
     * fixed at 1. For example, at (0, 0) only offsets 0 to 28 fall inside, so 25 pixels are
     * averaged. If no sample falls inside, RGB stays 0.
     */
    private float[] getAvgColor(int selX, int selY) {
        int avgR = 0;
        int avgG = 0;
        int avgB = 0;

        int x;
        int y;
        int c;
        int validCount = 0;
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                x = selX + (i - 5) * 7;
                y = selY + (j - 5) * 7;
                if (inSrcBmp(x, y)) {
                    validCount++;
                    c = BmpData.sSrcBmp.getPixel(x, y);
                    avgR += Color.red(c);
                    avgG += Color.green(c);
                    avgB += Color.blue(c);
                }
            }
        }

        float[] avgValue = new float[4];
        avgValue[3] = 1.0f;
        if (validCount > 0) {
            avgValue[0] = avgR * 1.0f / validCount / 255.0f;
            avgValue[1] = avgG * 1.0f / validCount / 255.0f;
            avgValue[2] = avgB * 1.0f / validCount / 255.0f;
        }
        return avgValue;
    }

    private void setPositionsA() {
        setFloatVec2(pos78Location, pos78Value);
        setFloatVec2(pos73_82Location, pos73_82Value);
        setFloatVec2(pos7_52Location, pos7_52Value);
        setFloatVec2(pos52Location, pos52Value);
        setFloatVec2(pos73Location, pos73Value);
    }

    private void setMixCoef() {
        setFloat(mixCoefLocation, mixCoef);
    }

    private void setPositionsB() {
        setFloatVec2(pos79Location, pos79Value);
        setFloatVec2(pos76_83Location, pos76_83Value);
        setFloatVec2(pos25_61Location, pos25_61Value);
        setFloatVec2(pos61Location, pos61Value);
        setFloatVec2(pos76Location, pos76Value);
    }

    private void setSkinAvgColor() {
        setFloatVec4(leftSkinAvgColorLocation, leftSkinAvgColor);
        setFloatVec4(rightSkinAvgColorLocation, rightSkinAvgColor);
    }

    /**
     * The 7-pixel step matches the stride used by getAvgColor. It is converted into texture units
     * by dividing by the output size.
     */
    private void setTexelSize(float width, float height) {
        setFloatVec2(singleStepOffsetLocation, new float[]{
                7 / width, 7 / height
        });
    }

    /**
     * posA and posB must each hold at least ten floats, read as five consecutive x,y pairs. For
     * example, posA[6] and posA[7] become pos52.
     */
    public void setPositions(float[] posA, float[] posB) {
        pos78Value = new float[]{posA[0], posA[1]};
        pos73_82Value = new float[]{posA[1 * 2], posA[1 * 2 + 1]};
        pos7_52Value = new float[]{posA[2 * 2], posA[2 * 2 + 1]};
        pos52Value = new float[]{posA[3 * 2], posA[3 * 2 + 1]};
        pos73Value = new float[]{posA[4 * 2], posA[4 * 2 + 1]};

        //重新赋值
        pos79Value = new float[]{posB[0], posB[1]};
        pos76_83Value = new float[]{posB[1 * 2], posB[1 * 2 + 1]};
        pos25_61Value = new float[]{posB[2 * 2], posB[2 * 2 + 1]};
        pos61Value = new float[]{posB[3 * 2], posB[3 * 2 + 1]};
        pos76Value = new float[]{posB[4 * 2], posB[4 * 2 + 1]};
        setPositionsA();
        setPositionsB();
    }

    /**
     * left and right are fractions of the bitmap size. For example, left[0] = 0.3 on a
     * 1000-pixel-wide bitmap gives selX = 300. The bitmap in BmpData must be set before this call.
     */
    public void setSkinSamplePoints(float[] left, float[] right) {
        int selX = (int) (BmpData.sBmpWidth * left[0]);
        int selY = (int) (BmpData.sBmpHeight * left[1]);
        leftSkinAvgColor = getAvgColor(selX, selY);

        selX = (int) (BmpData.sBmpWidth * right[0]);
        selY = (int) (BmpData.sBmpHeight * right[1]);
        rightSkinAvgColor = getAvgColor(selX, selY);
        setSkinAvgColor();
    }

    /**
     * After the uniforms are resolved, the stored positions, coefficient and colours are uploaded
     * again. setPositions and setSkinSamplePoints need to have run first for these arrays to hold
     * values.
     */
    @Override
    public void onInit() {
        super.onInit();
        pos78Location = GLES20.glGetUniformLocation(getProgram(), "pos78");
        pos73_82Location = GLES20.glGetUniformLocation(getProgram(), "pos73_82");
        pos7_52Location = GLES20.glGetUniformLocation(getProgram(), "pos7_52");
        pos52Location = GLES20.glGetUniformLocation(getProgram(), "pos52");
        pos73Location = GLES20.glGetUniformLocation(getProgram(), "pos73");

        pos79Location = GLES20.glGetUniformLocation(getProgram(), "pos79");
        pos76_83Location = GLES20.glGetUniformLocation(getProgram(), "pos76_83");
        pos25_61Location = GLES20.glGetUniformLocation(getProgram(), "pos25_61");
        pos61Location = GLES20.glGetUniformLocation(getProgram(), "pos61");
        pos76Location = GLES20.glGetUniformLocation(getProgram(), "pos76");
        leftSkinAvgColorLocation = GLES20.glGetUniformLocation(getProgram(), "leftSkinAvgColor");
        rightSkinAvgColorLocation = GLES20.glGetUniformLocation(getProgram(), "rightSkinAvgColor");
        mixCoefLocation = GLES20.glGetUniformLocation(getProgram(), "mixCOEF");
        singleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");

        setPositionsA();
        setPositionsB();
        setMixCoef();
        setSkinAvgColor();
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);

        setTexelSize(
                width, height
        );
    }

}
