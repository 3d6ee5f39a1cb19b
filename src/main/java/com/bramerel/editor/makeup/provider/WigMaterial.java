/*
 * Provides wig items as a lazily created singleton, with thumbnail, image and parameter stores
 * built from the makeup/wig folders and the "wig" resource list. getHairColorParam parses a
 * position's parameter text into a HairColorGradientParam. HairStyleMaterial extends this class.
 */
package com.bramerel.editor.makeup.provider;

import com.alibaba.fastjson.JSON;
import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.resource.WBMaterialRes;
import com.bramerel.editor.makeup.master.libmakeup.data.HairColorGradientParam;
import com.bramerel.editor.makeup.master.libmakeup.data.WBMaterialResStorage;

import java.util.List;

public class WigMaterial extends MakeupMaterial {

    private static WigMaterial instance;

    public static WigMaterial getInstance() {
        if (instance == null) {
            synchronized (WigMaterial.class) {
                if (instance == null) {
                    instance = new WigMaterial();
                }
            }
        }
        return instance;
    }

    @Override
    public List<WBMaterialRes> getMaterialResList(){
        return WBMaterialResStorage.getSingletonInstance().getResList("wig");
    }

    @Override
    protected String getParamDir(){
        return "makeup/wig/param";
    }

    @Override
    protected String getThumbDir(){
        return "makeup/wig/thumb";
    }

    @Override
    protected String getResDir(){
        return "makeup/wig/res";
    }

    public HairColorGradientParam getHairColorParam(int position) {
        // Text comes from paramStore via getParamText. A parse failure is caught and printed,
        // leaving null.
        String text = getParamText(position);
        HairColorGradientParam param = null;
        try {
            param = JSON.parseObject(text, HairColorGradientParam.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return param;
    }

    public List<String> getThumbPaths(){
        // Returns the field itself, so changes to the list alter getThumb and getCount.
        return thumbPaths;
    }
}
