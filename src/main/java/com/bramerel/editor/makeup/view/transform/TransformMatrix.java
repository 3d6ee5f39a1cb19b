/*
 * Wraps a 4×4 column-major OpenGL matrix that builds transforms step by step. Each translate or
 * scale call left-multiplies, so it runs after the steps already recorded. transformVector applies
 * the result to a point in place.
 */
package com.bramerel.editor.makeup.view.transform;

import android.opengl.Matrix;

public class TransformMatrix {
    private final float[] matrix = new float[16];

    public TransformMatrix() {
        setIdentity();
    }

    public float[] getMatrix() {
        return matrix;
    }

    /**
     * src may hold up to four values. Missing components default to z = 0 and w = 1, and the
     * result overwrites src.
     */
    public float[] transformVector(float[] src) {
        float[] vec = {0, 0, 0, 1};
        //to xyz1
        System.arraycopy(src, 0, vec, 0, src.length);
        Matrix.multiplyMV(vec, 0, matrix, 0, vec, 0);
        System.arraycopy(vec, 0, src, 0, src.length);
        return src;
    }

    /**
     * Computes rhs × this, so rhs is applied after the existing transform.
     */
    public void multiply(TransformMatrix rhs) {
        Matrix.multiplyMM(matrix, 0, rhs.getMatrix(), 0, matrix, 0);
    }

    public void scale(float x, float y, float z) {
        TransformMatrix scaleMatrix = new TransformMatrix();
        scaleMatrix.setScale(x, y, z);
        multiply(scaleMatrix);
    }

    public void translate2D(float x, float y) {
        translate(x, y, 0);
    }

    public void translate(float x, float y, float z) {
        TransformMatrix trans = new TransformMatrix();
        trans.setTranslate(x, y, z);
        multiply(trans);
    }

    public void setIdentity() {
        Matrix.setIdentityM(matrix, 0);
    }

    public void setScale(float x, float y, float z) {
        setIdentity();
        Matrix.scaleM(matrix, 0, x, y, z);
    }

    public void scaleAround2D(float x, float y, float cx, float cy) {
        scaleAround(x, y, 1.0f, cx, cy, 0f);
    }

    /**
     * Starts from identity, so any earlier contents are discarded. The result is translate(c) ·
     * scale · translate(-c), which leaves the centre point fixed.
     */
    public void scaleAround(float x, float y, float z, float cx, float cy, float cz) {
        setIdentity();
        //将坐标originCenter(cx,cy)平移到(0, 0)，左乘变换矩阵
        translate(-cx, -cy, -cz);
        //缩放
        scale(x, y, z);
        //回到原坐标系
        translate(cx, cy, cz);
    }

    public void setTranslate(float x, float y, float z) {
        setIdentity();
        Matrix.translateM(matrix, 0, x, y, z);
    }

}
