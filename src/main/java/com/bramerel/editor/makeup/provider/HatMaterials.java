/*
 * Supplies hat materials from one lazily created instance: downloaded entries come from
 * WBMaterialResStorage under "hat", and presets come from the asset directories for parameters,
 * thumbnails and resources given below.
 */
package com.bramerel.editor.makeup.provider;

import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.resource.WBMaterialRes;
import com.bramerel.editor.makeup.master.libmakeup.data.WBMaterialResStorage;

import java.util.List;

public class HatMaterials extends MakeupMaterial {

    private static HatMaterials instance;

    public static HatMaterials getInstance() {
        if (instance == null) {
            synchronized (HatMaterials.class) {
                if (instance == null) {
                    instance = new HatMaterials();
                }
            }
        }
        return instance;
    }

    @Override
    public List<WBMaterialRes> getMaterialResList() {
        // The "hat" key selects which downloaded resources follow the preset items.
        return WBMaterialResStorage.getSingletonInstance().getResList("hat");
    }

    @Override
    protected String getParamDir() {
        return "makeup/hat/param";
    }

    @Override
    protected String getThumbDir() {
        return "makeup/hat/thumb";
    }

    @Override
    protected String getResDir() {
        return "makeup/hat/res";
    }
}
