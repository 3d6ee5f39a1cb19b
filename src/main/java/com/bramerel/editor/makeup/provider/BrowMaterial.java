/*
 * Provides eyebrow items as a lazily created singleton. The MakeupMaterial constructor builds a
 * thumbnail list, an image store and a param store from the three brow asset folders and the
 * "brow" resource list.
 */
package com.bramerel.editor.makeup.provider;

import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.resource.WBMaterialRes;
import com.bramerel.editor.makeup.master.libmakeup.data.WBMaterialResStorage;

import java.util.List;

public class BrowMaterial extends MakeupMaterial {

    private static BrowMaterial instance;

    public static BrowMaterial getInstance() {
        if (instance == null) {
            synchronized (BrowMaterial.class) {
                if (instance == null) {
                    instance = new BrowMaterial();
                }
            }
        }
        return instance;

    }

    @Override
    public List<WBMaterialRes> getMaterialResList() {
        return WBMaterialResStorage.getSingletonInstance().getResList("brow");
    }

    /**
     * Because a param folder is set, paramStore exists, and its hasItem result replaces the image
     * store's answer in isAvailable.
     */
    @Override
    protected String getParamDir() {
        return "makeup/brow/param";
    }

    @Override
    protected String getThumbDir() {
        return "makeup/brow/thumb";
    }

    @Override
    protected String getResDir() {
        return "makeup/brow/res";
    }
}
