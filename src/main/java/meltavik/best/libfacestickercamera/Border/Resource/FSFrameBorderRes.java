/*
 * Image resource for one frame border that adds a border layout type and an aspect ratio to
 * WBImageRes. Both stay at ONE_SINGLE_RECTANGLE and 1.0 until a caller sets them, as the manager
 * does for each entry.
 */
package meltavik.best.libfacestickercamera.Border.Resource;

import meltavik.best.libfacestickercamera.Border.FSBorderInfo;

import org.obvivex.lib.resource.WBImageRes;

public class FSFrameBorderRes extends WBImageRes {
    private FSBorderInfo.BorderType borderType = FSBorderInfo.BorderType.ONE_SINGLE_RECTANGLE;
    private float aspectRatio = 1.0f;

    /**
     * Blend mode choices that setBlendMode accepts; the manager passes MULTIPLY for all of its
     * entries.
     */
    public enum LightMode {
        MULTIPLY,
        SCREEN,
        OVERLAY,
        LIGHTEN,
        DARKEN,
        BLEND_HARD_LIGHT,
        BLEND_SOFT_LIGHT,
        LINEAR_BURN,
        COLOR_BURN
    }


    public void setMinValue(int i) {
    }

    public void setOpacity(int i) {
    }

    public void setCategory(String str) {
    }

    public void setBlendMode(LightMode LightMode) {
    }

    public void setMaxValue(int i) {
    }

    /**
     * Returns the value set by setAspectRatio, or 1.0 if it was never set.
     */
    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public FSBorderInfo.BorderType getBorderType() {
        return borderType;
    }

    public void setBorderType(FSBorderInfo.BorderType borderType) {
        this.borderType = borderType;
    }

}
