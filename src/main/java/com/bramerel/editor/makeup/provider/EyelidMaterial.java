/*
 * Provides eyelid items as a lazily created singleton. The MakeupMaterial constructor builds a
 * thumbnail list from makeup/eyelid/thumb and an image store from makeup/eyelid/res and the
 * "eyelid" resource list.
 */
package com.bramerel.editor.makeup.provider;

import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.resource.WBMaterialRes;
import com.bramerel.editor.makeup.master.libmakeup.data.WBMaterialResStorage;

import java.util.List;

public class EyelidMaterial extends MakeupMaterial {

    private static EyelidMaterial instance;

    public static EyelidMaterial getInstance() {
        if (instance == null) {
            synchronized (EyelidMaterial.class) {
                if (instance == null) {
                    instance = new EyelidMaterial();
                }
            }
        }
        return instance;

    }

    @Override
    public List<WBMaterialRes> getMaterialResList() {
        // Fetched once in the constructor. Because the thumbnail list exists, getCount counts
        // thumbnails, not store items.
        return WBMaterialResStorage.getSingletonInstance().getResList("eyelid");
    }

    @Override
    protected String getThumbDir() {
        return "makeup/eyelid/thumb";
    }

    @Override
    protected String getResDir() {
        return "makeup/eyelid/res";
    }
}
