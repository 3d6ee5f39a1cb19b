package org.obvivex.lib.filter.gpu.normal;

import android.graphics.ColorMatrix;
import android.opengl.GLES20;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

/**
 * Applies an android.graphics.ColorMatrix (4x5, offsets in 0..255) to every pixel, with
 * GPUImage's colour-matrix shader at full intensity. That shader multiplies by a 4x4 matrix
 * only, so each offset goes into the alpha column: for an opaque pixel (alpha 1) it adds the
 * offset, and for a premultiplied translucent one it adds the offset times alpha. Alpha itself
 * passes through unchanged.
 */
public class GPUImageColorMatrixFilter extends GPUImageFilter {

    private final float[] mColorMatrix = new float[16];
    private int mColorMatrixLocation;
    private int mIntensityLocation;

    public GPUImageColorMatrixFilter(ColorMatrix colorMatrix) {
        super(jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter.NO_FILTER_VERTEX_SHADER,
                jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter.COLOR_MATRIX_FRAGMENT_SHADER);
        float[] m = colorMatrix.getArray();
        // The shader computes colour * matrix, so output channel j is column j; uploaded
        // column-major, column j is the array's j-th group of four: the j-th ColorMatrix row.
        for (int j = 0; j < 3; j++) {
            mColorMatrix[4 * j] = m[5 * j];
            mColorMatrix[4 * j + 1] = m[5 * j + 1];
            mColorMatrix[4 * j + 2] = m[5 * j + 2];
            mColorMatrix[4 * j + 3] = m[5 * j + 4] / 255f;
        }
        mColorMatrix[15] = 1f;
    }

    @Override
    public void onInit() {
        super.onInit();
        mColorMatrixLocation = GLES20.glGetUniformLocation(getProgram(), "colorMatrix");
        mIntensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
        final float[] matrix = mColorMatrix;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniformMatrix4fv(mColorMatrixLocation, 1, false, matrix, 0);
            }
        });
        setFloat(mIntensityLocation, 1f);
    }
}
