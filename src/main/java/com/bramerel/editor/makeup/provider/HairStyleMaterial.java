/*
 * Serves hair-style images and gradient parameters for one gender, using two loaders built over
 * that gender's store list from WBMaterialResStorage. Unlike its singleton parent, a new object is
 * made with each constructor call. The WigMaterial constructor still runs first and fills the
 * inherited wig thumbnails and stores, which getThumb and getParamText keep reading. getCount,
 * getImage, isAvailable and getHairColorParam use the new loaders instead.
 */
package com.bramerel.editor.makeup.provider;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.resource.WBMaterialRes;
import com.bramerel.editor.makeup.master.libmakeup.data.HairColorGradientParam;
import com.bramerel.editor.makeup.master.libmakeup.data.WBMaterialResStorage;

import java.util.ArrayList;
import java.util.List;

public class HairStyleMaterial extends WigMaterial {

    private final MaterialBitmapLoader imageStore2;
    private final CachedMaterialLoader paramStore2;

    public HairStyleMaterial(Context context, WBMaterialResStorage.Gender gender) {
        imageStore2 = new MaterialBitmapLoader(context);
        // No preset asset paths are given, so unlike the inherited stores there is no null
        // placeholder at position 0. Both loaders share materialResList, so a position names the
        // same item in each.
        imageStore2.setPresetPaths(new ArrayList<String>());
        List<WBMaterialRes> materialResList =WBMaterialResStorage.getSingletonInstance().getHairStyleStoreMaterialResList(gender);
        imageStore2.setMaterials(materialResList);

        List<String> presets = new ArrayList<>();
        paramStore2 = new CachedMaterialLoader(context);
        paramStore2.setPresetPaths(presets);
        paramStore2.setMaterials(materialResList);
    }

    @Override
    public int getCount() {
        return imageStore2.getItemCount();
    }

    @Override
    public Bitmap getImage(int position) {
        return imageStore2.loadBitmapByKeyword(position, "png", "jpg");
    }

    @Override
    public boolean isAvailable(int index) {
        return imageStore2.hasItem(index, "png", "jpg");
    }

    @Override
    public HairColorGradientParam getHairColorParam(int position) {
        // Reads this gender's store. A null result comes from missing text or a failed parse.
        String text = paramStore2.loadBitmapByKeyword(position, "txt");
        HairColorGradientParam param = null;
        try {
            param = JSON.parseObject(text, HairColorGradientParam.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return param;
    }
}
