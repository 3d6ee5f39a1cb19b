/*
 * Loads bitmaps through a single position index that spans two lists: preset asset paths come
 * first, then downloaded materials. Preset positions decode an asset image; higher positions are
 * shifted down and decode the first file in that material's directory whose name contains a
 * keyword. Unlike the text loader, this class caches no counts and reads both list sizes on every
 * call, treating a null list as empty.
 */
package com.bramerel.editor.makeup.provider;

import android.content.Context;
import android.graphics.Bitmap;

import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.resource.WBMaterialRes;

import java.io.File;
import java.util.List;

public class MaterialBitmapLoader {

    private final Context context;
    private List<String> presetPaths;
    private List<WBMaterialRes> materials;

    public MaterialBitmapLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the position is out of range or no file matches. Example: with 2 presets
     * and 3 materials, position 3 uses material 1, and position 5 returns null.
     */
    public Bitmap loadBitmap(int position, String identifier, String... charsets) {
        int assetLen = presetPaths != null ? presetPaths.size() : 0;
        int materialLen = materials != null ? materials.size() : 0;
        Bitmap bitmap = null;
        if (position >= 0 && position < assetLen) {
            StringBuilder path = new StringBuilder();
            path.append(presetPaths.get(position));
            // An empty or null identifier decodes the preset path itself.
            if (identifier != null && !identifier.isEmpty()) {
                path.append("/");
                path.append(identifier);
            }
            bitmap = org.obvivex.lib.bitmap.asset.AssetBitmapLoader.load(context.getResources(), path.toString());
        } else if (position >= assetLen && position - assetLen < materialLen) {
            position -= assetLen;
            final String materialDir = materials.get(position).getContentFilePath();
            final File file = new File(materialDir);
            if (file.isDirectory()) {
                final String[] list = file.list();
                if (list != null) {
                    for (String name : list) {
                        String lowerName = name.toLowerCase();
                        // Keywords are compared against lowercased file names, so only lowercase
                        // keywords can match; the first match is decoded and returned at once.
                        for (String charset : charsets) {
                            if (lowerName.contains(charset)) {
                                bitmap = org.obvivex.lib.bitmap.ExifImageUtils.decodeBitmap(context, new File(file, name).getPath());
                                return bitmap;
                            }
                        }
                    }
                }
            }
        }
        return bitmap;
    }

    public Bitmap loadBitmapByKeyword(int position, String... keywords) {
        return loadBitmap(position, "", keywords);
    }

    /**
     * Total of both lists, with a null list counting as zero; this is the upper bound that
     * positions are checked against.
     */
    public int getItemCount() {
        int count = 0;
        if (presetPaths != null) {
            count += presetPaths.size();
        }
        if (materials != null) {
            count += materials.size();
        }
        return count;
    }

    public List<String> getPresetPaths() {
        return presetPaths;
    }

    public List<WBMaterialRes> getMaterials() {
        return materials;
    }

    /**
     * Preset positions always count as present; a material position counts only if its directory
     * exists and holds a file whose lowercased name contains one of the keywords.
     */
    public boolean hasItem(int position, String... keywords) {
        int assetLen = presetPaths != null ? presetPaths.size() : 0;
        int materialLen = materials != null ? materials.size() : 0;
        if (position >= 0 && position < assetLen) {
            return true;
        }
        if (position >= assetLen && position - assetLen < materialLen) {
            position -= assetLen;
            String pathname = materials.get(position).getContentFilePath();
            File thumb = new File(pathname);
            if (thumb.isDirectory()) {
                String[] list = thumb.list();
                if (list != null) {
                    for (String name : list) {
                        String fialName = name.toLowerCase();
                        for (String keyword : keywords) {
                            if (fialName.contains(keyword)) {
                                return new File(thumb, name).exists();
                            }
                        }
                    }
                }
                // A readable directory with no matching name counts as absent.
                return false;
            }
        }
        return false;
    }

    /**
     * No counts are cached, so a new list takes effect on the next call.
     */
    public void setPresetPaths(List<String> presetPaths) {
        this.presetPaths = presetPaths;
    }

    public void setMaterials(List<WBMaterialRes> materials) {
        this.materials = materials;
    }
}
