/*
 * Provides earring items as a lazily created singleton. The MakeupMaterial constructor builds
 * everything once: thumbnails from makeup/earring/thumb behind a shared first thumbnail, and
 * images from makeup/earring/res together with the "earring" resource list.
 */
package com.bramerel.editor.makeup.provider;

import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.resource.WBMaterialRes;
import com.bramerel.editor.makeup.master.libmakeup.data.WBMaterialResStorage;

import java.util.List;

public class EarringMaterial extends MakeupMaterial {

    private static EarringMaterial instance;

    public static EarringMaterial getInstance() {
        if (instance == null) {
            synchronized (EarringMaterial.class) {
                if (instance == null) {
                    instance = new EarringMaterial();
                }
            }
        }
        return instance;

    }

    @Override
    public List<WBMaterialRes> getMaterialResList() {
        // Called inside the constructor, so the list is fetched when getInstance first runs.
        return WBMaterialResStorage.getSingletonInstance().getResList("earring");
    }

    @Override
    protected String getThumbDir() {
        return "makeup/earring/thumb";
    }

    @Override
    protected String getResDir() {
        return "makeup/earring/res";
    }
}
