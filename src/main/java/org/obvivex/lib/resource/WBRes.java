package org.obvivex.lib.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.obvivex.lib.bitmap.asset.AssetBitmapLoader;

/**
 * A named resource with an icon. The icon is an asset path when its type is ASSERT and a file
 * path when its type is ONLINE; a FILTERED icon is computed by the subclass that uses it.
 */
public class WBRes {

    /**
     * Where a file name of a resource points: ASSERT an asset path, ONLINE a file on disk
     * (downloaded), FILTERED a picture made by running a filter.
     */
    public enum LocationType {
        ASSERT,
        ONLINE,
        FILTERED
    }

    private Context context;
    private String name;
    private String showText;
    private String iconFileName;
    private LocationType iconType;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Null until setContext has been called.
     */
    public Resources getResources() {
        return context != null ? context.getResources() : null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public LocationType getIconType() {
        return iconType;
    }

    public void setIconType(LocationType iconType) {
        this.iconType = iconType;
    }

    /**
     * Decodes a new icon bitmap on every call: from the assets for ASSERT (needs setContext), from
     * the file for ONLINE. Returns null for other types, for a missing name, or when the file
     * cannot be read or decoded.
     */
    public Bitmap getIconBitmap() {
        if (iconFileName == null || iconType == null) {
            return null;
        }
        if (iconType == LocationType.ASSERT) {
            return context != null ? AssetBitmapLoader.load(context.getResources(), iconFileName) : null;
        }
        if (iconType == LocationType.ONLINE) {
            return BitmapFactory.decodeFile(iconFileName);
        }
        return null;
    }
}
