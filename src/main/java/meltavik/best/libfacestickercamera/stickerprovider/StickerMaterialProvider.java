/*
 * Supplies sticker materials through MakeupMaterial's hooks. Bundled stickers come from the
 * "sticker_camera" asset folder, and online ones come from StickerListLoader. The parameter, image
 * and thumbnail lists each hold one leading slot (a null preset or the folder icon), then one
 * entry per asset entry without ".png" in its name, all listed from the same folder. A given index
 * therefore names the same bundled sticker in each list. Indices at or past the thumbnail count
 * address online materials in order. getSticker parses a sticker's params.txt with fastjson and
 * caches the result.
 */
package meltavik.best.libfacestickercamera.stickerprovider;

import android.content.Context;

import meltavik.best.libfacestickercamera.resource.onlinestore.resource.WBStickerMaterialRes;
import meltavik.best.libfacestickercamera.stickerlist.StickerListLoader;

import com.alibaba.fastjson.JSON;
import com.bramerel.editor.makeup.face.process.ContextHolder;
import com.bramerel.editor.makeup.face.process.TextResourceReader;
import com.bramerel.editor.makeup.provider.CachedMaterialLoader;
import com.bramerel.editor.makeup.provider.MakeupMaterial;
import com.bramerel.editor.makeup.provider.MaterialBitmapLoader;
import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.resource.WBMaterialRes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickerMaterialProvider extends MakeupMaterial {
    private static StickerMaterialProvider instance;
    /**
     * Parsed preset sticker params keyed by global index; the shown code never removes entries.
     */
    private final Map<Integer, WBStickerMaterialRes> stickerCache = new HashMap<>();
    /**
     * Parsed online sticker params keyed by material content path.
     */
    private final Map<String, WBStickerMaterialRes> onlineStickerCache = new HashMap<>();

    public static StickerMaterialProvider getInstance() {
        if (instance == null) {
            synchronized (StickerMaterialProvider.class) {
                if (instance == null) {
                    instance = new StickerMaterialProvider();
                }
            }
        }
        return instance;
    }


    /**
     * Returns the loader's live list, which is null before any sticker JSON is parsed and can be
     * swapped by a network answer.
     */
    @Override
    public List<WBMaterialRes> getMaterialResList() {
        return StickerListLoader.getInstance().getMaterials();
    }

    @Override
    protected void initParamStore() {
        if (getParamDir() == null || getParamDir().isEmpty())
            return;

        try {
            // For a folder holding "icon.png", "cat" and "dog", this gives [null,
            // "sticker_camera/cat/params/params.txt", "sticker_camera/dog/params/params.txt"]. Any
            // name containing ".png" is skipped, not only names ending in it.
            String[] fileNames = ContextHolder.getInstance().getContext().getAssets().list(getParamDir());
            final List<String> presetPaths = new ArrayList<>();
            presetPaths.add(null);
            for (String file : fileNames) {
                if (file.contains(".png"))
                    continue;
                presetPaths.add(getParamDir() + "/" + file + "/params/params.txt");
            }
            paramStore = new CachedMaterialLoader(ContextHolder.getInstance().getContext());
            paramStore.setPresetPaths(presetPaths);
            // Passes the online list as it is at this call.
            paramStore.setMaterials(getMaterialResList());
        } catch (IOException e) {
            // On a listing failure paramStore is left unassigned by this call.
            e.printStackTrace();
        }
    }

    @Override
    protected void initImageStore() {
        if (getResDir() == null || getResDir().isEmpty())
            return;

        try {
            String[] fileNames = ContextHolder.getInstance().getContext().getAssets().list(getResDir());
            final List<String> presetPaths = new ArrayList<>();
            presetPaths.add(null);
            for (String file : fileNames) {
                if (file.contains(".png"))
                    continue;
                presetPaths.add(getResDir() + "/" + file + "/stickers");
            }
            // Built like the parameter store but pointing at each folder's "stickers" directory,
            // with the same leading null slot.
            imageStore = new MaterialBitmapLoader(ContextHolder.getInstance().getContext());
            imageStore.setPresetPaths(presetPaths);
            imageStore.setMaterials(getMaterialResList());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initThumbs() {
        if (getThumbDir() == null || getThumbDir().isEmpty())
            return;

        // Assigned before listing, so after a listing failure the list stays empty and isIconIndex
        // is false for every index.
        thumbPaths = new ArrayList<>();
        try {
            String[] fileNames;
            fileNames = ContextHolder.getInstance().getContext().getAssets().list(getThumbDir());

            thumbPaths = new ArrayList<>();
            // Slot 0 is the folder's own icon, matching the null slot of the other two lists.
            thumbPaths.add(getThumbDir() + "/icon.png");
            for (String file : fileNames) {
                if (file.contains(".png"))
                    continue;
                thumbPaths.add(getThumbDir() + "/" + file + "/icon/icon.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public String getStickerPath(int index) {
        if (isIconIndex(index)) {
            // Index 0 returns the null preset slot.
            return imageStore.getPresetPaths().get(index);
        } else {
            // Online indices are offset by the image preset count. With 3 presets, index 5 becomes
            // material 2, and the result is its content path plus "/stickers". An index past the
            // online list throws from get.
            index -= imageStore.getPresetPaths().size();
            WBMaterialRes res = getMaterialResList().get(index);
            return res.getContentFilePath() + "/stickers";
        }
    }

    public WBStickerMaterialRes getSticker(int index, Context context) {
        if (index < 0)
            return null;

        // Bundled stickers are cached by index. Online ones are cached by content path, so a
        // refreshed list that shifts positions still finds the right entry.
        if (isIconIndex(index) && stickerCache.containsKey(index))
            return stickerCache.get(index);

        String content;
        String onlinePath = null;
        if (isIconIndex(index)) {
            content = TextResourceReader.readAssetText(context, paramStore.getPresetPaths().get(index));
        } else {
            // online materials follow the bundled thumbnails
            int materialIndex = index - thumbPaths.size();
            // An index past the online list returns null instead of throwing.
            if (materialIndex >= getMaterialResList().size())
                return null;
            onlinePath = getMaterialResList().get(materialIndex).getContentFilePath();
            if (onlineStickerCache.containsKey(onlinePath))
                return onlineStickerCache.get(onlinePath);
            content = TextResourceReader.readFileTextByPath(onlinePath + "/params/params.txt");
        }
        // Unreadable text returns null and caches nothing, so a later call tries again.
        if (content == null)
            return null;

        WBStickerMaterialRes res = JSON.parseObject(content, WBStickerMaterialRes.class);
        if (onlinePath == null)
            stickerCache.put(index, res);
        else
            onlineStickerCache.put(onlinePath, res);
        return res;
    }


    public boolean isIconIndex(int index) {
        // Bundled range is [0, thumbPaths.size()). Negative indices fall outside it.
        return index >= 0 && index < thumbPaths.size();
    }


    @Override
    protected String getParamDir() {
        // The parameter, thumbnail and image directories are all the same asset folder, which
        // keeps the three lists' indices aligned.
        return "sticker_camera";
    }

    @Override
    protected String getThumbDir() {
        return "sticker_camera";
    }

    @Override
    protected String getResDir() {
        return "sticker_camera";
    }
}
