/*
 * Provides blush items as a lazily created singleton. Its MakeupMaterial constructor lists the
 * thumbnail and image asset folders and attaches the "blush" resource list from
 * WBMaterialResStorage. No param folder is set, so paramStore stays null and isAvailable depends
 * only on the image store.
 */
package com.bramerel.editor.makeup.provider;

import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.resource.WBMaterialRes;
import com.bramerel.editor.makeup.master.libmakeup.data.WBMaterialResStorage;

import java.util.List;

public class BlushMaterial extends MakeupMaterial {

    private static BlushMaterial instance;

    public static BlushMaterial getInstance() {
        if (instance == null) {
            synchronized (BlushMaterial.class) {
                if (instance == null) {
                    instance = new BlushMaterial();
                }
            }
        }
        return instance;

    }

    @Override
    public List<WBMaterialRes> getMaterialResList() {
        return WBMaterialResStorage.getSingletonInstance().getResList("blush");
    }

    @Override
    protected String getThumbDir() {
        return "makeup/blush/thumb";
    }

    @Override
    protected String getResDir() {
        return "makeup/blush/res";
    }
}
