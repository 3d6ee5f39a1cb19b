/*
 * Holds the bitmaps and size values that screens share, as static fields, so any code can read or
 * replace them without passing references. Each recycle method frees one bitmap only when its
 * field is set and not yet recycled, and then nulls the field. recycleAllCacheBmp calls each of
 * them in turn.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.data;

import android.graphics.Bitmap;

public class BmpData {
    public static Bitmap sSrcBmp;

    /**
     * The recycle methods never touch the width and height, so these keep their last values after
     * the bitmaps are freed.
     */
    public static int sBmpWidth;
    public static int sBmpHeight;

    //单纯美白照片用的
    public static Bitmap sFairBmp;

    public static Bitmap sFaceRegionBmp;
    //头发色
    public static Bitmap sHairRegionBmp;
    /**
     * 雀斑Bitmap
     */
    public static Bitmap sAcneMarkBmp;
    public static Bitmap sCameraBmp;
    /**
     * 表示图片被旋转的角度
     */
    public static int rotationDegrees;

    /**
     * The source bitmap is freed first. If sFairBmp pointed at that same object, it is already
     * recycled by the time recycleFairBmp runs, so that method's isRecycled check skips it and the
     * field stays set.
     */
    public static void recycleAllCacheBmp() {
        recycleSrcBmp();
        recycleFairBmp();
        recycleFaceRegionBmp();
        recycleHairRegionBmp();
        recycleAcneRegionBmp();
        recycleCameraBmp();
    }

    public static void recycleSrcBmp() {
        if (null != sSrcBmp && !sSrcBmp.isRecycled()) {
            sSrcBmp.recycle();
            sSrcBmp = null;
        }
    }

    public static void recycleFairBmp() {
        if (null != sFairBmp && !sFairBmp.isRecycled()) {
            // A fair bitmap that is the same object as sSrcBmp is neither recycled nor nulled
            // here, so the source stays drawable.
            if (sFairBmp != sSrcBmp) {
                sFairBmp.recycle();
                sFairBmp = null;
            }
        }
    }

    public static void recycleFaceRegionBmp() {
        if (null != sFaceRegionBmp && !sFaceRegionBmp.isRecycled()) {
            sFaceRegionBmp.recycle();
            sFaceRegionBmp = null;
        }
    }

    public static void recycleHairRegionBmp() {
        if (null != sHairRegionBmp && !sHairRegionBmp.isRecycled()) {
            sHairRegionBmp.recycle();
            sHairRegionBmp = null;
        }
    }

    public static void recycleAcneRegionBmp() {
        if (null != sAcneMarkBmp && !sAcneMarkBmp.isRecycled()) {
            sAcneMarkBmp.recycle();
            sAcneMarkBmp = null;
        }
    }

    public static void recycleCameraBmp() {
        if (null != sCameraBmp && !sCameraBmp.isRecycled()) {
            sCameraBmp.recycle();
            sCameraBmp = null;
        }
    }
}
