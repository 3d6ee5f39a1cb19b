/*
 * Reads text resources through a single position index that spans two lists: preset asset paths
 * come first, then downloaded materials. Positions below the preset count are read from assets;
 * higher positions are shifted down and matched to a file inside that material's content
 * directory. The list sizes are cached in fields that the setters and each lookup refresh.
 */
package com.bramerel.editor.makeup.provider;

import android.content.Context;

import com.bramerel.editor.makeup.face.process.TextResourceReader;
import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.resource.WBMaterialRes;

import java.io.File;
import java.util.List;

public class CachedMaterialLoader {
    private final Context context;
    private List<String> presetPaths;
    private List<WBMaterialRes> materials;

    /**
     * refreshCounts updates a count only when its list is non-null, so a list set to null keeps
     * its last count.
     */
    private int presetCount;
    private int materialCount;

    public CachedMaterialLoader(Context context) {
        this.context = context;
    }

    private void refreshCounts() {
        if (presetPaths != null) {
            presetCount = presetPaths.size();
        }
        if (materials != null) {
            materialCount = materials.size();
        }
    }

    public List<String> getPresetPaths() {
        return presetPaths;
    }

    /**
     * Returns the text of the matching resource, or null. Example: with 3 presets, position 4
     * reads from material index 1.
     */
    public String loadBitmap(int position, String identifier, String... charsets) {
        refreshCounts();
        String content = null;
        if (position >= 0 && position < presetCount) {
            StringBuilder path = new StringBuilder();
            path.append(presetPaths.get(position));
            // An empty or null identifier means the preset path itself is read.
            if (identifier != null && !identifier.isEmpty()) {
                path.append("/");
                path.append(identifier);
            }
            content = TextResourceReader.readAssetText(context, path.toString());
        } else if (position >= presetCount) {
            position -= presetCount;
            if (position >= 0 && position < materialCount) {
                final String materialDir = materials.get(position).getContentFilePath();
                final File file = new File(materialDir);
                if (file.isDirectory()) {
                    final String[] list = file.list();
                    if (list != null) {
                        for (String name : list) {
                            String lowerName = name.toLowerCase();
                            // Keywords are matched as substrings of lowercased file names, so only
                            // lowercase keywords can match; the first file name that matches any
                            // keyword is read.
                            for (String charset : charsets) {
                                if (lowerName.contains(charset)) {
                                    content = TextResourceReader.readFileText(new File(file, name));
                                    return content;
                                }
                            }
                        }
                    }
                }
            }
        }
        return content;
    }

    /**
     * Uses the cached counts without refreshing them, so the total reflects the most recent
     * refresh.
     */
    public int getItemCount() {
        return presetCount + materialCount;
    }

    public String loadBitmapByKeyword(int position, String... keywords) {
        return loadBitmap(position, "", keywords);
    }

    /**
     * Preset positions always count as present; a material position counts only if its directory
     * holds a file whose lowercased name contains "txt".
     */
    public boolean hasItem(int position) {
        refreshCounts();
        if (position >= 0 && position < presetCount) {
            return true;
        }
        if (position >= presetCount) {
            position -= presetCount;
            if (position >= 0 && position < materialCount) {
                String pathname = materials.get(position).getContentFilePath();
                File thumb = new File(pathname);
                if (thumb.isDirectory()) {
                    String[] list = thumb.list();
                    for (String name : list) {
                        String fileName = name.toLowerCase();
                        if (fileName.contains("txt")) {
                            return new File(thumb, name).exists();
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Setters refresh the counts at once, so getItemCount is correct right after either list is
     * set.
     */
    public void setPresetPaths(List<String> presetPaths) {
        this.presetPaths = presetPaths;
        refreshCounts();
    }

    public void setMaterials(List<WBMaterialRes> materials) {
        this.materials = materials;
        refreshCounts();
    }
}
