/*
 * Base for every makeup item list. Subclasses name asset folders, a resource list or a default
 * palette, and the constructor turns these into a thumbnail path list, an image loader, a
 * parameter loader and a colors array. Callers then read by position through getThumb, getImage,
 * getParamText and the color methods. getCount takes its size from the first of these that exists,
 * in that order.
 */
package com.bramerel.editor.makeup.provider;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bramerel.editor.makeup.face.process.ContextHolder;
import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.resource.WBMaterialRes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class MakeupMaterial implements ThumbProvider, ColorSource {

    protected List<String> thumbPaths;
    protected int[] colors;

    /**
     * Overridable methods are called here, so overrides must not rely on subclass fields, which
     * are still unset at this point.
     */
    protected MakeupMaterial() {
        initThumbs();
        initImageStore();
        initParamStore();
        // getDefaultColors is called twice, and each palette override builds a new array per call.
        // colors stays null for materials whose override returns null.
        if (getDefaultColors() != null) {
            colors = getDefaultColors();
        }
    }

    protected int[] getDefaultColors() {
        return null;
    }

    protected String getThumbDir() {
        return null;
    }

    protected String getParamDir() {
        return null;
    }

    protected String getResDir() {
        return  null;
    }

    protected MaterialBitmapLoader imageStore;
    protected CachedMaterialLoader paramStore;

    @Override
    public float[] getColorFloats(int position) {
        // Returns null for a position outside the array; otherwise it returns the four channels
        // scaled to 0..1, so 255 gives 1.0 and 51 gives 0.2. colors must be set, so this suits
        // palette subclasses.
        if (position < 0 || position >= colors.length) return null;
        int cl = colors[position];
        return new float[]{
                Color.red(cl) / 255f,
                Color.green(cl) / 255f,
                Color.blue(cl) / 255f,
                Color.alpha(cl) / 255f};
    }

    @Override
    public Bitmap getThumb(int index) {
        // Index 0 is the shared makeup/thumb_00.png. Returns null when no thumbnail folder was
        // set.
        return thumbPaths != null? org.obvivex.lib.bitmap.asset.AssetBitmapLoader.load(ContextHolder.getInstance().getContext().getResources(), thumbPaths.get(index)) :
                null;
    }

    @Override
    public int getColor(int position) {
        return colors[position];
    }

    @Override
    public int getCount() {
        // Example: a material whose thumbnail folder lists 5 files returns 6 here, whatever its
        // image store holds.
        if (thumbPaths != null) return thumbPaths.size();
        if (imageStore != null) return imageStore.getItemCount();
        if (paramStore != null) return paramStore.getItemCount();
        if (colors != null) return colors.length;
        return  0;
    }

    public Bitmap getImage(int index) {
        return imageStore != null ? imageStore.loadBitmapByKeyword(index, "png", "jpg") : null;
    }

    public String getParamText(int index){
        return paramStore != null ? paramStore.loadBitmapByKeyword(index, "txt") : null;
    }

    protected void initParamStore() {
        String dir = getParamDir();
        if (dir == null || dir.isEmpty()) return;
        try {
            String[] presets = ContextHolder.getInstance().getContext().getAssets().list(getParamDir());
            List<String> presentPaths = new ArrayList<>();
            // position 0 has no preset file
            presentPaths.add(null);
            // Asset file k from the listing lands at position k + 1. If the listing throws,
            // paramStore stays null.
            for (String file : presets) {
                presentPaths.add(getParamDir() + "/" + file);
            }
            paramStore = new CachedMaterialLoader(ContextHolder.getInstance().getContext());
            paramStore.setPresetPaths(presentPaths);
            paramStore.setMaterials(getMaterialResList());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public List<WBMaterialRes> getMaterialResList(){
        return null;
    }

    protected void initImageStore() {
        String dir = getResDir();
        if (dir == null || dir.isEmpty()) return;
        try {
            String[] presets = ContextHolder.getInstance().getContext().getAssets().list(getResDir());
            List<String> presentPaths = new ArrayList<>();
            // position 0 has no preset file
            presentPaths.add(null);
            for (String file : presets) {
                presentPaths.add(getResDir() + "/" + file);
            }
            imageStore = new MaterialBitmapLoader(ContextHolder.getInstance().getContext());
            imageStore.setPresetPaths(presentPaths);
            imageStore.setMaterials(getMaterialResList());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected void initThumbs() {
        String dir = getThumbDir();
        if (dir == null || dir.isEmpty()) return;
        // Set before listing so that a failed listing leaves an empty list, not null, which makes
        // getCount return 0.
        thumbPaths = new ArrayList<>();
        try {
            String[] presets = ContextHolder.getInstance().getContext().getAssets().list(getThumbDir());

            thumbPaths = new ArrayList<>();
            thumbPaths.add(  "makeup/thumb_00.png");

            for (String file : presets) {
                thumbPaths.add(getThumbDir() + "/" + file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isAvailable(int index) {
        // When both stores exist, the param store's answer replaces the image store's. With
        // neither store, the result is false.
        boolean result = false;
        if (imageStore != null) {
            result = imageStore.hasItem(index, "png", "jpg");
        }
        if (paramStore != null) {
            result = paramStore.hasItem(index);
        }
        return result;
    }

}
