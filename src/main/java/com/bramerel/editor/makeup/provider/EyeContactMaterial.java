/*
 * Provides eye-contact items as one lazily created instance. The MakeupMaterial constructor lists
 * makeup/eyecontact/thumb after a shared first thumbnail. It also builds an image store over
 * makeup/eyecontact/res and the "eyecontact" resource list.
 */
package com.bramerel.editor.makeup.provider;

import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.resource.WBMaterialRes;
import com.bramerel.editor.makeup.master.libmakeup.data.WBMaterialResStorage;

import java.util.List;

public class EyeContactMaterial extends MakeupMaterial {

    private static EyeContactMaterial instance;

    public static EyeContactMaterial getInstance() {
        if (instance == null) {
            synchronized (EyeContactMaterial.class) {
                if (instance == null) {
                    instance = new EyeContactMaterial();
                }
            }
        }
        return instance;

    }

    @Override
    public List<WBMaterialRes> getMaterialResList() {
        // Fetched once, inside the constructor, when getInstance first runs. No param folder is
        // set, so paramStore stays null.
        return WBMaterialResStorage.getSingletonInstance().getResList("eyecontact");
    }

    @Override
    protected String getThumbDir() {
        return "makeup/eyecontact/thumb";
    }

    @Override
    protected String getResDir() {
        return "makeup/eyecontact/res";
    }
}
