/*
 * Supplies face-contour materials from one lazily created instance: downloaded entries come from
 * WBMaterialResStorage under "face_contour", and preset thumbnails and resources come from the
 * asset directories below. Each item has two images, a contour map and a highlight map, both
 * loaded through imageStore.
 */
package com.bramerel.editor.makeup.provider;

import android.graphics.Bitmap;

import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.resource.WBMaterialRes;
import com.bramerel.editor.makeup.master.libmakeup.data.WBMaterialResStorage;

import java.util.List;

public class FaceContourMaterials extends MakeupMaterial {
    private static FaceContourMaterials instance;

    public static FaceContourMaterials getInstance() {
        if (instance == null) {
            synchronized (FaceContourMaterials.class) {
                if (instance == null) {
                    instance = new FaceContourMaterials();
                }
            }
        }
        return instance;
    }

    @Override
    public List<WBMaterialRes> getMaterialResList() {
        return WBMaterialResStorage.getSingletonInstance().getResList("face_contour");
    }

    /**
     * 获取轮廓图
     */
    @Override
    public Bitmap getImage(int position) {
        // For preset positions imageStore uses the fixed file name; for downloaded positions it
        // uses the first file whose name contains the keyword.
        return imageStore.loadBitmap(position, "contour.jpg", "contour");
    }

    /**
     * 获取高光图
     */
    public Bitmap getHighlight(int position) {
        // Works like getImage but picks the highlight file, matched by "high" in downloaded
        // materials.
        return imageStore.loadBitmap(position, "highlight.jpg", "high");
    }

    @Override
    protected String getThumbDir() {
        return "makeup/face_contour/thumb";
    }

    @Override
    protected String getResDir() {
        return "makeup/face_contour/res";
    }
}
