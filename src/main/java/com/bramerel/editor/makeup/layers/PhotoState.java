/*
 * Holds one photo's display data: bitmap, opacity, base, crop and display matrices, hit-test
 * region, and selection and visibility flags.
 */
package com.bramerel.editor.makeup.layers;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class PhotoState {
    /**
     * Opacity starts fully opaque at 255, while visible and selected start false.
     */
    private int alpha = 255;
    private Bitmap bitmap;
    /**
     * Matrices and region are kept by reference, so later changes to the same objects show through
     * here.
     */
    private Matrix baseMatrix;
    private Matrix cropMatrix;
    private Matrix displayMatrix;
    private ImageRegion region;
    private boolean selected;
    private boolean visible;

    public int getAlpha() {
        return this.alpha;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public Matrix getBaseMatrix() {
        return this.baseMatrix;
    }

    public ImageRegion getRegion() {
        return this.region;
    }

    Matrix getCropMatrix() {
        return this.cropMatrix;
    }

    public Matrix getDisplayMatrix() {
        return this.displayMatrix;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isSelected() {
        return this.selected;
    }

    /**
     * Setters without public can be called only from this package: alpha, visibility, base and
     * crop matrices, and region. Bitmap, selection and display matrix are public.
     */
    void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    void setBaseMatrix(Matrix matrix) {
        this.baseMatrix = matrix;
    }

    void setRegion(ImageRegion imageRegion) {
        this.region = imageRegion;
    }

    void setCropMatrix(Matrix matrix) {
        this.cropMatrix = matrix;
    }

    public void setDisplayMatrix(Matrix matrix) {
        this.displayMatrix = matrix;
    }
}
