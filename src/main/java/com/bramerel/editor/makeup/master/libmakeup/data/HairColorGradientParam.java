package com.bramerel.editor.makeup.master.libmakeup.data;

/**
 * Vertical span of a two-colour hair gradient, as y pixels of the wig picture: the first colour
 * ends at topY and the second is reached at bottomY. Parsed from JSON such as
 * {"topY":300,"bottomY":900}.
 */
public class HairColorGradientParam {
    private float topY;
    private float bottomY;

    public float getTopY() {
        return topY;
    }

    public void setTopY(float topY) {
        this.topY = topY;
    }

    public float getBottomY() {
        return bottomY;
    }

    public void setBottomY(float bottomY) {
        this.bottomY = bottomY;
    }
}
