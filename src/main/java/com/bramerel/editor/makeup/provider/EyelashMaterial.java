/*
 * Provides eyelash items as a lazily created singleton. Thumbnails come from makeup/eyelash/thumb
 * after the shared first thumbnail. Images come from makeup/eyelash/res plus the "eyelash"
 * resource list; both are built in the MakeupMaterial constructor.
 */
package com.bramerel.editor.makeup.provider;

import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.resource.WBMaterialRes;
import com.bramerel.editor.makeup.master.libmakeup.data.WBMaterialResStorage;

import java.util.List;

public class EyelashMaterial extends MakeupMaterial {

    private static EyelashMaterial instance;

    public static EyelashMaterial getInstance() {
        if (instance == null) {
            synchronized (EyelashMaterial.class) {
                if (instance == null) {
                    instance = new EyelashMaterial();
                }
            }
        }
        return instance;

    }

    @Override
    public List<WBMaterialRes> getMaterialResList() {
        // Read during construction. With no param folder, this list feeds only the image store.
        return WBMaterialResStorage.getSingletonInstance().getResList("eyelash");
    }

    @Override
    protected String getThumbDir() {
        return "makeup/eyelash/thumb";
    }

    @Override
    protected String getResDir() {
        return "makeup/eyelash/res";
    }
}
