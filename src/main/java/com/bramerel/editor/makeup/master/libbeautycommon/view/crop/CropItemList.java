/*
 * Fills the crop bar adapter with twelve entries, all built in the constructor. The first five
 * entries share the crop_ori icons and carry ids 9 and 16 to 19. The last seven are aspect-ratio
 * entries with ids 2 to 8, which CropView.onItemClick turns into a width/height ratio. Each entry
 * is a map handed to the inherited addItem, and its image bitmap is decoded from assets while the
 * entry is built.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.view.crop;

import android.content.Context;

import com.obvivex.libbeautycommon.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the crop bar items. Each map carries image, text, id and imageSelAssetFile, and the id is
 * the value CropView.onItemClick switches on.
 */
public class CropItemList extends org.obvivex.lib.resource.adapter.ResImageAdapter {
    /**
     * Entries are added in a fixed sequence: restore, left rotate, right rotate, horizontal flip
     * and vertical flip, then free, golden ratio, 1:1, 4:3, 3:4, 16:9 and 9:16.
     */
    public CropItemList(Context context) {
        super(context);
        Map<String, Object> map;

        // Restore, rotate and flip entries all reuse one map instance; addItem reads it at once
        map = new HashMap<String, Object>();
        // The image key gets the decoded _1 asset, while the _2 asset goes in only as a path
        // string.
        map.put("image", org.obvivex.lib.bitmap.asset.AssetBitmapLoader.load(context.getResources(), "crop/crop_ori_1.png"));
        map.put("text", "还原");
        // Ids 9 and 16 to 19 have no case in CropView.onItemClick, so choosing them does not change the crop
        // ratio there.
        map.put("id", 9);
        // All five of the first entries use crop_ori_1 for the image and crop_ori_2 for the
        // selected asset.
        map.put("imageSelAssetFile", "crop/crop_ori_2.png");
        addItem(map);

        // Every key is put again before each addItem call, so the shared map never carries a value
        // left over from the previous entry.
        map.put("image", org.obvivex.lib.bitmap.asset.AssetBitmapLoader.load(context.getResources(), "crop/crop_ori_1.png"));
        map.put("text", "左旋转");
        map.put("id", 16);
        map.put("imageSelAssetFile", "crop/crop_ori_2.png");
        addItem(map);

        map.put("image", org.obvivex.lib.bitmap.asset.AssetBitmapLoader.load(context.getResources(), "crop/crop_ori_1.png"));
        map.put("text", "右旋转");
        map.put("id", 17);
        map.put("imageSelAssetFile", "crop/crop_ori_2.png");
        addItem(map);

        map.put("image", org.obvivex.lib.bitmap.asset.AssetBitmapLoader.load(context.getResources(), "crop/crop_ori_1.png"));
        map.put("text", "水平翻转");
        map.put("id", 18);
        map.put("imageSelAssetFile", "crop/crop_ori_2.png");
        addItem(map);

        map.put("image", org.obvivex.lib.bitmap.asset.AssetBitmapLoader.load(context.getResources(), "crop/crop_ori_1.png"));
        map.put("text", "垂直翻转");
        map.put("id", 19);
        map.put("imageSelAssetFile", "crop/crop_ori_2.png");
        addItem(map);

        // Aspect ratio entries
        String cropfs = context.getResources().getString(R.string.crop_free);
        // From here on each ratio entry gets a new map instead of reusing the shared one.
        map = new HashMap<String, Object>();
        map.put("image", org.obvivex.lib.bitmap.asset.AssetBitmapLoader.load(context.getResources(), "crop/crop_free_1.png"));
        map.put("text", cropfs);
        // Id 2 makes CropView set ratio 0, which is free crop, the same state init starts in.
        map.put("id", 2);
        map.put("imageSelAssetFile", "crop/crop_free_2.png");
        addItem(map);

        // The free and golden-ratio labels come from string resources, while the other labels are
        // literals.
        String goldentraditiontring = context.getResources().getString(R.string.crop_goldenratio);
        map = new HashMap<String, Object>();
        map.put("image", org.obvivex.lib.bitmap.asset.AssetBitmapLoader.load(context.getResources(), "crop/crop_gold_1.png"));
        map.put("text", goldentraditiontring);
        // Id 8 maps to a width/height ratio of 0.618 in CropView, so a crop 1000 high is 618 wide.
        map.put("id", 8);
        map.put("imageSelAssetFile", "crop/crop_gold_2.png");
        addItem(map);

        map = new HashMap<String, Object>();
        map.put("image", org.obvivex.lib.bitmap.asset.AssetBitmapLoader.load(context.getResources(), "crop/crop_11_1.png"));
        map.put("text", "1:1");
        // Ids 3 to 7 map in sequence to 1:1, 4:3, 3:4, 16:9 and 9:16 in CropView.
        map.put("id", 3);
        map.put("imageSelAssetFile", "crop/crop_11_2.png");
        addItem(map);


        map = new HashMap<String, Object>();
        map.put("image", org.obvivex.lib.bitmap.asset.AssetBitmapLoader.load(context.getResources(), "crop/crop_43_1.png"));
        map.put("text", "4:3");
        // For example, id 4 becomes 4.0f / 3, about 1.333, so a crop 300 high is about 400 wide.
        map.put("id", 4);
        map.put("imageSelAssetFile", "crop/crop_43_2.png");
        addItem(map);

        map = new HashMap<String, Object>();
        map.put("image", org.obvivex.lib.bitmap.asset.AssetBitmapLoader.load(context.getResources(), "crop/crop_34_1.png"));
        map.put("text", "3:4");
        map.put("id", 5);
        map.put("imageSelAssetFile", "crop/crop_34_2.png");
        addItem(map);

        map = new HashMap<String, Object>();
        map.put("image", org.obvivex.lib.bitmap.asset.AssetBitmapLoader.load(context.getResources(), "crop/crop_169_1.png"));
        map.put("text", "16:9");
        map.put("id", 6);
        map.put("imageSelAssetFile", "crop/crop_169_2.png");
        addItem(map);

        map = new HashMap<String, Object>();
        map.put("image", org.obvivex.lib.bitmap.asset.AssetBitmapLoader.load(context.getResources(), "crop/crop_916_1.png"));
        map.put("text", "9:16");
        map.put("id", 7);
        map.put("imageSelAssetFile", "crop/crop_916_2.png");
        addItem(map);
    }
}
