/*
 * Multi-texture filter with three extra textures: the source bitmap given as texture 2, a blur
 * mask loaded from an asset, and a mask that EyebrowGuidePainter draws from the face points. The
 * shader also reads per-side centres, average colours and skin positions, ten landmark positions
 * plus pos43 and pos39, a mix coefficient driven by intensity, picture width and height, and a
 * step offset derived from the output size. Every setter stores its value and uploads it. onInit
 * looks up all uniform locations before resending everything stored, and copyFilter recreates the
 * whole state on a new instance with fresh mask suppliers.
 */
package com.bramerel.editor.makeup.filter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.bramerel.editor.makeup.drawing.BitmapSupplier;
import com.bramerel.editor.makeup.drawing.EyebrowGuidePainter;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.IntensityCallback;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.MultiTextureFilter;

import org.obvivex.lib.bitmap.asset.AssetBitmapLoader;
import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

/**
 * Pouch Remove Filter.
 */

public class PouchRemoveFilter extends MultiTextureFilter implements IntensityCallback {

    /**
     * Each starts at zero until set; they are sent as floats to mixCOEF, pic_width and pic_height.
     */
    private float mixCoef = 0.0f;
    private float picWidth = 0.0f;
    private float picHeight = 0.0f;

    private float[] leftCenter;
    private float[] rightCenter;
    private float[] avgLeftColor;
    private float[] avgRightColor;

    /**
     * Each holds five x, y pairs (ten floats), which uploadSkinPositions reads by index. Both must
     * therefore be set before onInit runs.
     */
    private float[] leftPosSet;
    private float[] rightPosSet;
    /**
     * Each holds one x, y pair, sent unchanged to pos43 and pos39.
     */
    private float[] pos43Values;
    private float[] pos39Values;

    private float[] leftSkinPos;
    private float[] rightSkinPos;

    private final Context context;

    /**
     * The texture-2 bitmap as last given, so copyFilter can hand the same object to the copy.
     */
    private Bitmap sourceBitmap;

    private int leftCenterLocation;
    private int rightCenterLocation;
    private int avgLeftColorLocation;
    private int avgRightColorLocation;

    /**
     * Five uniforms per side, filled from leftPosSet and rightPosSet in this order.
     */
    private int pos52Location;
    private int pos73Location;
    private int pos78Location;
    private int pos80Location;
    private int pos4Location;

    private int pos61Location;
    private int pos76Location;
    private int pos79Location;
    private int pos81Location;
    private int pos28Location;

    private int pos43Location;
    private int pos39Location;

    private int leftSkinPosLocation;
    private int rightSkinPosLocation;

    private int mixCoefLocation;
    private int picWidthLocation;
    private int picHeightLocation;
    private int singleStepOffsetLocation;

    private final String shaderName;
    /**
     * The pouch mask supplier reads this field when it paints, so the mask uses the points held at
     * that moment.
     */
    FacePoints facePoints;

    public PouchRemoveFilter(FacePoints points, String fragmentShader, Context context) {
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
        this.shaderName = fragmentShader;
        this.facePoints = points;
        this.context = context;
    }
    /**
     * Loads the asset afresh on every getBitmap call.
     */
    private BitmapSupplier createBlurMask() {
        return new BitmapSupplier() {
            @Override
            public Bitmap getBitmap() {
                Bitmap bitmap = AssetBitmapLoader.load(context.getResources(), "makeup/removepouch/removepouch_blur_mask.png");
                return bitmap;
            }
        };
    }

    private BitmapSupplier createPouchMask() {
        return new BitmapSupplier() {
            @Override
            public Bitmap getBitmap() {
                // Without a usable source image, the painter receives null as its base bitmap;
                // otherwise it draws on an ARGB_4444 copy.
                if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
                    return new EyebrowGuidePainter(facePoints,
                            null).getBitmap();
                } else {
                    return new EyebrowGuidePainter(facePoints,
                            BmpData.sSrcBmp.copy(
                            Bitmap.Config.ARGB_4444, true)).getBitmap();
                }
            }
        };
    }

    private void uploadCenters() {
        setFloatVec2(leftCenterLocation, leftCenter);
        setFloatVec2(rightCenterLocation, rightCenter);
    }

    private void uploadMixCoef() {
        setFloat(mixCoefLocation, mixCoef);
    }

    private void uploadPicHeight() {
        setFloat(picHeightLocation, picHeight);
    }

    private void uploadPicWidth() {
        setFloat(picWidthLocation, picWidth);
    }

    private void uploadAvgColors() {
        setFloatVec4(avgLeftColorLocation, avgLeftColor);
        setFloatVec4(avgRightColorLocation, avgRightColor);
    }

    private void uploadSkinPositions() {
        // each side holds five x, y pairs, one per landmark uniform
        setFloatVec2(pos52Location, new float[]{leftPosSet[0], leftPosSet[1]});
        setFloatVec2(pos73Location, new float[]{leftPosSet[2], leftPosSet[3]});
        setFloatVec2(pos78Location, new float[]{leftPosSet[4], leftPosSet[5]});
        setFloatVec2(pos80Location, new float[]{leftPosSet[6], leftPosSet[7]});
        setFloatVec2(pos4Location, new float[]{leftPosSet[8], leftPosSet[9]});
        setFloatVec2(pos61Location, new float[]{rightPosSet[0], rightPosSet[1]});
        setFloatVec2(pos76Location, new float[]{rightPosSet[2], rightPosSet[3]});
        setFloatVec2(pos79Location, new float[]{rightPosSet[4], rightPosSet[5]});
        setFloatVec2(pos81Location, new float[]{rightPosSet[6], rightPosSet[7]});
        setFloatVec2(pos28Location, new float[]{rightPosSet[8], rightPosSet[9]});

        setFloatVec2(pos43Location, pos43Values);
        setFloatVec2(pos39Location, pos39Values);
    }

    /**
     * The offset spans seven texels: an output 700 pixels wide and 1400 high gives 0.01 and 0.005.
     */
    private void setTexelSize(final float w, final float h) {
        setFloatVec2(singleStepOffsetLocation, new float[]{7.0f / w, 7.0f / h});
    }

    private void uploadSkinPos() {
        setFloatVec2(leftSkinPosLocation, leftSkinPos);
        setFloatVec2(rightSkinPosLocation, rightSkinPos);
    }

    /**
     * Intensity goes straight to mixCOEF with no rescaling, so 0.5 is sent as 0.5.
     */
    @Override
    public void setIntensity(float intensity) {
        setMixCoef(intensity);
    }

    @Override
    public void setTexture2Bitmap(Bitmap source, boolean needRecycle) {
        super.setTexture2Bitmap(source, needRecycle);
        sourceBitmap = source;
    }

    /**
     * Arrays go to the setters as they are, and the setters store them without copying, so the
     * original and the copy share them. The copy gets the same texture-2 bitmap with needRecycle
     * false, and new suppliers for the two masks.
     */
    @Override
    public GPUImageFilter copyFilter() {
        PouchRemoveFilter pouchRemoveFilter = new PouchRemoveFilter(facePoints, shaderName, context);
        pouchRemoveFilter.setMixCoef(mixCoef);
        pouchRemoveFilter.setCenters(leftCenter, rightCenter);
        pouchRemoveFilter.setAvgColors(avgLeftColor, avgRightColor);
        pouchRemoveFilter.setSkinPos(leftSkinPos, rightSkinPos);
        pouchRemoveFilter.setPicWidth(picWidth);
        pouchRemoveFilter.setPicHeight(picHeight);
        pouchRemoveFilter.setSkinPositions(leftPosSet, rightPosSet, pos43Values, pos39Values);

        pouchRemoveFilter.setTexture2Bitmap(sourceBitmap, false);
        pouchRemoveFilter.setTexture3Source(createBlurMask(), true);
        pouchRemoveFilter.setTexture4Source(createPouchMask(), true);

        return pouchRemoveFilter;
    }

    public void setCenters(float[] leftCenter, float[] rightCenter) {
        this.leftCenter = leftCenter;
        this.rightCenter = rightCenter;
        uploadCenters();
    }

    /**
     * Expects ten floats in each of the first two arrays and one x, y pair in each of the last
     * two, and uploads them at once.
     */
    public void setSkinPositions(float[] leftPosSet, float[] rightPosSet, float[] pos43Values, float[] pos39Values) {
        this.leftPosSet = leftPosSet;
        this.rightPosSet = rightPosSet;
        this.pos43Values = pos43Values;
        this.pos39Values = pos39Values;

        uploadSkinPositions();
    }

    public void setMixCoef(float mixCoef) {
        this.mixCoef = mixCoef;
        uploadMixCoef();
    }

    public void setPicHeight(float picHeight) {
        this.picHeight = picHeight;
        uploadPicHeight();
    }

    /**
     * All locations are fetched first, because each upload helper sends to a stored location.
     * uploadSkinPositions here indexes leftPosSet and rightPosSet directly.
     */
    @Override
    public void onInit() {
        super.onInit();
        leftCenterLocation = GLES20.glGetUniformLocation(getProgram(), "leftCenter");
        rightCenterLocation = GLES20.glGetUniformLocation(getProgram(), "rightCenter");
        leftSkinPosLocation = GLES20.glGetUniformLocation(getProgram(), "leftSkinPos");
        rightSkinPosLocation = GLES20.glGetUniformLocation(getProgram(), "rightSkinPos");

        mixCoefLocation = GLES20.glGetUniformLocation(getProgram(), "mixCOEF");
        singleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        picWidthLocation = GLES20.glGetUniformLocation(getProgram(), "pic_width");
        picHeightLocation = GLES20.glGetUniformLocation(getProgram(), "pic_height");
        avgLeftColorLocation = GLES20.glGetUniformLocation(getProgram(), "avgRBGColor_left");
        avgRightColorLocation = GLES20.glGetUniformLocation(getProgram(), "avgRBGColor_right");


        pos52Location = GLES20.glGetUniformLocation(getProgram(), "pos52");
        pos73Location = GLES20.glGetUniformLocation(getProgram(), "pos73");
        pos78Location = GLES20.glGetUniformLocation(getProgram(), "pos78");
        pos80Location = GLES20.glGetUniformLocation(getProgram(), "pos80");
        pos4Location = GLES20.glGetUniformLocation(getProgram(), "pos4");

        pos61Location = GLES20.glGetUniformLocation(getProgram(), "pos61");
        pos76Location = GLES20.glGetUniformLocation(getProgram(), "pos76");
        pos79Location = GLES20.glGetUniformLocation(getProgram(), "pos79");
        pos81Location = GLES20.glGetUniformLocation(getProgram(), "pos81");
        pos28Location = GLES20.glGetUniformLocation(getProgram(), "pos28");

        pos43Location = GLES20.glGetUniformLocation(getProgram(), "pos43");
        pos39Location = GLES20.glGetUniformLocation(getProgram(), "pos39");

        uploadSkinPositions();

        uploadAvgColors();

        uploadMixCoef();
        uploadSkinPos();
        uploadCenters();

        uploadPicWidth();

        uploadPicHeight();
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        // The texel offset follows the render size, so it is set here rather than in onInit.
        super.onOutputSizeChanged(width, height);
        setTexelSize(width, height);
    }

    public void setPicWidth(float picWidth) {
        this.picWidth = picWidth;
        uploadPicWidth();
    }

    public void setAvgColors(float[] avgLeftColor, float[] avgRightColor) {
        this.avgLeftColor = avgLeftColor;
        this.avgRightColor = avgRightColor;
        uploadAvgColors();
    }

    public void setSkinPos(float[] leftSkinPos, float[] rightSkinPos) {
        this.leftSkinPos = leftSkinPos;
        this.rightSkinPos = rightSkinPos;
        uploadSkinPos();
    }
}
