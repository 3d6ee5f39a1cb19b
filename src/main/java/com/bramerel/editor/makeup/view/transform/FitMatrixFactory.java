/*
 * Builds a matrix that scales a quad by the largest factor that fits the view, about the corner
 * (-1, -1), then centres it. For example, a 500×250 image in a 1000×1000 view gives scale 2, posX
 * 0, posY 0.5.
 */
package com.bramerel.editor.makeup.view.transform;

public class FitMatrixFactory {

    public static TransformMatrix createFitMatrix(float width, float height, float viewWidth, float viewHeight) {
        TransformMatrix fitMatrix = new TransformMatrix();
        float scaleFactor = Math.min(viewWidth / width, viewHeight / height);
        float posX = (viewWidth - scaleFactor * width) / viewWidth;
        float posY = (viewHeight - scaleFactor * height) / viewHeight;
        fitMatrix.scaleAround2D(scaleFactor, scaleFactor, -1.0f, -1.0f);
        fitMatrix.translate2D(posX, posY);
        return fitMatrix;
    }
}
