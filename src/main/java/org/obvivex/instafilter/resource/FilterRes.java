package org.obvivex.instafilter.resource;

import android.graphics.Bitmap;

import org.obvivex.lib.filter.gpu.GPUFilterType;
import org.obvivex.lib.resource.WBImageRes;

/**
 * A filter entry of a filter list: its name, the GPU filter it applies, the text shown under its
 * icon, and whether it is marked as liked. An icon bitmap set on it takes the place of the one its
 * icon file names; the source bitmap is the picture its filtered preview icon is made from.
 */
public class FilterRes extends WBImageRes {

    private GPUFilterType filterType = GPUFilterType.NOFILTER;
    private boolean isShowText;
    private boolean isShowLikeIcon;
    private Bitmap iconBitmap;
    private Bitmap srcBitmap;

    public GPUFilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(GPUFilterType filterType) {
        this.filterType = filterType;
    }

    public void setIsShowText(boolean isShowText) {
        this.isShowText = isShowText;
    }

    public boolean getIsShowLikeIcon() {
        return isShowLikeIcon;
    }

    public void setIsShowLikeIcon(boolean isShowLikeIcon) {
        this.isShowLikeIcon = isShowLikeIcon;
    }

    /**
     * A bitmap given here is returned by getIconBitmap instead of one decoded from the icon file.
     */
    public void setIconBitmap(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
    }

    /**
     * The bitmap set with setIconBitmap while it is usable, else a new decode of the icon file.
     */
    @Override
    public Bitmap getIconBitmap() {
        if (iconBitmap != null && !iconBitmap.isRecycled()) {
            return iconBitmap;
        }
        return super.getIconBitmap();
    }

    public void setSrcBitmap(Bitmap srcBitmap) {
        this.srcBitmap = srcBitmap;
    }
}
