/*
 * Two-input filter that passes two landmark positions to the fragment shader as the vec2 uniforms
 * pos43 and pos49. setPositions stores both arrays and sends them. onInit resends them once the
 * locations are known, so positions may be given before the program is built. Size changes and
 * bitmaps go straight to the parent.
 */
package com.bramerel.editor.makeup.filter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import org.obvivex.lib.filter.gpu.father.GPUImageTwoInputFilter;

/**
 * LandmarkPositionFilter.
 */

public class LandmarkPositionFilter extends GPUImageTwoInputFilter {
    private int pos43Location;
    private int pos49Location;

    /**
     * Each holds one x, y pair, kept so that onInit can send it again.
     */
    private float[] pos43Values;
    private float[] pos49Values;

    public LandmarkPositionFilter(String shaderStockSource, Context applicationContext) {
        super(
                "" +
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
                        "}", shaderStockSource);

    }

    private void uploadPositions() {
        setFloatVec2(pos43Location, pos43Values);
        setFloatVec2(pos49Location, pos49Values);

    }

    public void setPositions(float[] pos43, float[] pos49) {
        pos43Values = pos43;
        pos49Values = pos49;
        uploadPositions();
    }

    @Override
    public void onInit() {
        super.onInit();
        // Looked up after super.onInit builds the program; uploadPositions then resends any stored
        // pair.
        pos43Location = GLES20.glGetUniformLocation(getProgram(), "pos43");
        pos49Location = GLES20.glGetUniformLocation(getProgram(), "pos49");
        uploadPositions();
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        super.setBitmap(bitmap);
    }
}
