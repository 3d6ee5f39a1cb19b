package com.bramerel.editor.makeup.master.libmakeup.data;

/**
 * Anchor points of a brow template, each an (x, y) pair in the template's 200 x 150 pixel space.
 * Parsed from JSON such as {"pos33":[30,80],"pos301":[100,60],"pos302":[170,75]}.
 */
public class BrowParam {
    private float[] pos33;
    private float[] pos301;
    private float[] pos302;

    public float[] getPos33() {
        return pos33;
    }

    public void setPos33(float[] pos33) {
        this.pos33 = pos33;
    }

    public float[] getPos301() {
        return pos301;
    }

    public void setPos301(float[] pos301) {
        this.pos301 = pos301;
    }

    public float[] getPos302() {
        return pos302;
    }

    public void setPos302(float[] pos302) {
        this.pos302 = pos302;
    }
}
