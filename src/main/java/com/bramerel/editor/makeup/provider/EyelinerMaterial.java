/*
 * Provides eyeliner items as a lazily created singleton. Its thumbnails come from
 * makeup/eyeline/thumb and its images from makeup/eyeline/res, together with the "eyeline"
 * resource list, all set up by the MakeupMaterial constructor.
 */
package com.bramerel.editor.makeup.provider;

import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.resource.WBMaterialRes;
import com.bramerel.editor.makeup.master.libmakeup.data.WBMaterialResStorage;

import java.util.List;

public class EyelinerMaterial extends MakeupMaterial {

    private static EyelinerMaterial instance;

    public static EyelinerMaterial getInstance() {
        if (instance == null) {
            synchronized (EyelinerMaterial.class) {
                if (instance == null) {
                    instance = new EyelinerMaterial();
                }
            }
        }
        return instance;

    }

    @Override
    public List<WBMaterialRes> getMaterialResList(){
        // Called from the constructor through initImageStore. No param folder is set, so
        // paramStore stays null.
        return WBMaterialResStorage.getSingletonInstance().getResList("eyeline");
    }

    @Override
    protected String getThumbDir(){
        return "makeup/eyeline/thumb";
    }

    @Override
    protected String getResDir(){
        return "makeup/eyeline/res";
    }
}
