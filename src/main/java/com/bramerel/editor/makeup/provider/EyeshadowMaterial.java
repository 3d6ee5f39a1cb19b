/*
 * Provides eye-shadow items as a lazily created singleton. The MakeupMaterial constructor builds a
 * thumbnail list from makeup/eyeshadow/thumb and an image store from makeup/eyeshadow/res with the
 * "eyeshadow" resource list.
 */
package com.bramerel.editor.makeup.provider;

import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.resource.WBMaterialRes;
import com.bramerel.editor.makeup.master.libmakeup.data.WBMaterialResStorage;

import java.util.List;

public class EyeshadowMaterial extends MakeupMaterial {

    private static EyeshadowMaterial instance;

    public static EyeshadowMaterial getInstance() {
        if (instance == null) {
            synchronized (EyeshadowMaterial.class) {
                if (instance == null) {
                    instance = new EyeshadowMaterial();
                }
            }
        }
        return instance;

    }

    @Override
    public List<WBMaterialRes> getMaterialResList() {
        // Read once during construction. isAvailable later asks only the image store built from
        // this list.
        return WBMaterialResStorage.getSingletonInstance().getResList("eyeshadow");
    }

    @Override
    protected String getThumbDir() {
        return "makeup/eyeshadow/thumb";
    }

    @Override
    protected String getResDir() {
        return "makeup/eyeshadow/res";
    }
}
