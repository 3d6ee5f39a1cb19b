/*
 * Filter on three inputs whose vertex stage multiplies positions by transformMatrix, and which
 * feeds two 2-D points to the shader as pos43 and pos49. Points set before onInit are stored and
 * sent again once the uniform locations are looked up.
 */
package com.bramerel.editor.makeup.filter2;

import android.content.Context;
import android.opengl.GLES20;

import org.obvivex.lib.filter.gpu.father.GPUImageThreeInputFilter;

public class EyePositionFilter extends GPUImageThreeInputFilter {
    private float[] pos43;
    private float[] pos49;

    private int pos43Location, pos49Location;

    public EyePositionFilter(String fragmentShader, Context context) {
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
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
    }

    /**
     * Both arrays are kept by reference, and each needs at least two floats for a vec2.
     */
    public void setPositions(float[] pos43, float[] pos49) {
        this.pos43 = pos43;
        this.pos49 = pos49;
        updatePositions();
    }

    private void updatePositions() {
        setFloatVec2(pos43Location, pos43);
        setFloatVec2(pos49Location, pos49);
    }

    @Override
    public void onInit() {
        super.onInit();
        pos43Location = GLES20.glGetUniformLocation(getProgram(), "pos43");
        pos49Location = GLES20.glGetUniformLocation(getProgram(), "pos49");
        // The location fields are 0 until the lookups just above, so the stored points are re-sent
        // here.
        updatePositions();
    }
}
