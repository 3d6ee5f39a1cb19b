/*
 * Provides eyewear items as a lazily created singleton. The MakeupMaterial constructor builds a
 * thumbnail list from makeup/eyewear/thumb and an image store from makeup/eyewear/res plus the
 * "eyewear" resource list.
 */
package com.bramerel.editor.makeup.provider;

import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.resource.WBMaterialRes;
import com.bramerel.editor.makeup.master.libmakeup.data.WBMaterialResStorage;

import java.util.List;

public class EyewearMaterial extends MakeupMaterial {

    private static EyewearMaterial instance;

    public static EyewearMaterial getInstance() {
        if (instance == null) {
            synchronized (EyewearMaterial.class) {
                if (instance == null) {
                    instance = new EyewearMaterial();
                }
            }
        }
        return instance;

    }

    @Override
    public List<WBMaterialRes> getMaterialResList() {
        // Fetched inside the constructor. getCount uses the thumbnail list, which takes precedence
        // over this store.
        return WBMaterialResStorage.getSingletonInstance().getResList("eyewear");
    }

    @Override
    protected String getThumbDir() {
        return "makeup/eyewear/thumb";
    }

    @Override
    protected String getResDir() {
        return "makeup/eyewear/res";
    }
}
