/*
 * Supplies necklace materials from one lazily created instance: downloaded entries come from
 * WBMaterialResStorage under "necklace", and presets come from the thumbnail and resource asset
 * directories below.
 */
package com.bramerel.editor.makeup.provider;

import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.resource.WBMaterialRes;
import com.bramerel.editor.makeup.master.libmakeup.data.WBMaterialResStorage;

import java.util.List;

public class NecklaceMaterials extends MakeupMaterial {

    private static NecklaceMaterials instance;

    public static NecklaceMaterials getInstance() {
        if (instance == null) {
            synchronized (NecklaceMaterials.class) {
                if (instance == null) {
                    instance = new NecklaceMaterials();
                }
            }
        }
        return instance;
    }

    @Override
    public List<WBMaterialRes> getMaterialResList() {
        // The "necklace" key selects which downloaded resources follow the preset items.
        return WBMaterialResStorage.getSingletonInstance().getResList("necklace");
    }

    @Override
    protected String getThumbDir() {
        return "makeup/necklace/thumb";
    }

    @Override
    protected String getResDir() {
        return "makeup/necklace/res";
    }
}
