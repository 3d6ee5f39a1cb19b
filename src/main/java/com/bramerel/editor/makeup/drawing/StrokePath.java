/*
 * A Path that also carries the width and color used to repaint it during a full redraw; the
 * defaults are 30 and red.
 */
package com.bramerel.editor.makeup.drawing;

import android.graphics.Color;
import android.graphics.Path;

public class StrokePath extends Path {
    private float width = 30.0f;
    private int color = Color.RED;

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
