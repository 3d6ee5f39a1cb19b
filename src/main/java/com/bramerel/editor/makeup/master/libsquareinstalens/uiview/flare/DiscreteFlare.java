/*
 * Draws each item through a new copy of the shared matrix shifted by the drag offset, so the
 * offset never builds up in the matrix itself.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.uiview.flare;

import android.graphics.Canvas;
import android.graphics.Matrix;

public class DiscreteFlare extends FlareBase {

    @Override
    public void drawFlares(Canvas canvas) {
        for (FlareItem fi : items) {
            Matrix m = new Matrix(matrix);
            m.postTranslate(offset.x, offset.y);
            fi.draw(canvas, m);
        }
    }

    @Override
    public void rotate(float deltaAngle, float px, float py) {
        // The angle is negated, so a delta of angle minus current turns the items by current minus
        // angle, toward the touch.
        matrix.postRotate(-deltaAngle, px, py);
    }
}
