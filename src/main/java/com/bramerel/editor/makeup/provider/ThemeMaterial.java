/*
 * Provides theme items as a lazily created singleton whose image store and param store both list
 * makeup/theme/res, so one asset set backs both. Callers fetch named files per position with
 * getBitmap and getText. getThemeParam parses theme_params.txt into a ThemeParam.
 */
package com.bramerel.editor.makeup.provider;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.resource.WBMaterialRes;
import com.bramerel.editor.makeup.master.libmakeup.data.ThemeParam;
import com.bramerel.editor.makeup.master.libmakeup.data.WBMaterialResStorage;

import java.util.List;

public class ThemeMaterial extends MakeupMaterial {

    private static ThemeMaterial instance;

    public static ThemeMaterial getInstance() {
        if (instance == null) {
            synchronized (ThemeMaterial.class) {
                if (instance == null) {
                    instance = new ThemeMaterial();
                }
            }
        }
        return instance;

    }

    @Override
    public List<WBMaterialRes> getMaterialResList() {
        return WBMaterialResStorage.getSingletonInstance().getResList("themef");
    }

    @Override
    protected String getParamDir() {
        return "makeup/theme/res";
    }

    @Override
    protected String getThumbDir() {
        return "makeup/theme/thumb";
    }

    @Override
    protected String getResDir() {
        return "makeup/theme/res";
    }

    public Bitmap getBitmap(int position, String name) {
        // Uses imageStore directly, so this needs the asset listing at construction to have
        // succeeded.
        return imageStore.loadBitmap(position, name, name);
    }

    public String getText(int position, String name) {
        return paramStore.loadBitmap(position, name, name);
    }

    public ThemeParam getThemeParam(int index) {
        String text = getText(index, "theme_params.txt");
        ThemeParam param = null;
        // A missing text returns null before parsing. A parse failure is printed and also yields
        // null.
        if (text == null) return null;
        try {
            param = JSON.parseObject(text, ThemeParam.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return param;
    }

    public boolean isFileAvailable(int index, String path) {
        // Asks the image store, not the param store, whether the named file exists at this
        // position.
        return imageStore.hasItem(index, path);
    }
}
