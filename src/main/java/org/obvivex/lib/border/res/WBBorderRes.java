/*
 * Abstract image resource describing a border. Subclasses supply its icon, size, padding, one
 * bitmap per background type and the four edge bitmaps.
 */
package org.obvivex.lib.border.res;

import android.graphics.Bitmap;

import org.obvivex.lib.resource.WBImageRes;

public abstract class WBBorderRes extends WBImageRes {

    /**
     * 两种边框类型，IMAGE整体图片，NINE九宫格拼接
     */
    public enum BorderType {
        IMAGE, NINE
    }

    /**
     * Each background type has a matching getter below: normal, gradient and background image.
     */
    public enum BackgroundType {
        NORMAL, GRADIENT, BGIMAGE
    }

    public abstract Bitmap getIconBitmap();

    public abstract int getBorderWidth();

    public abstract int getBorderHeight();

    public abstract int getPaddingLeft();

    public abstract int getPaddingTop();

    public abstract Bitmap getNormalBitmap();

    public abstract Bitmap getGradientBitmap();

    public abstract Bitmap getBgImageBitmap();

    public abstract Bitmap getTopBitmap();

    public abstract Bitmap getBottomBitmap();

    public abstract Bitmap getLeftBitmap();

    public abstract Bitmap getRightBitmap();
}
