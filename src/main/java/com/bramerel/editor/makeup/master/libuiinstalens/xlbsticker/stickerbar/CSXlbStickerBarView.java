package com.bramerel.editor.makeup.master.libuiinstalens.xlbsticker.stickerbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bramerel.editor.makeup.master.libuiinstalens.xlbsticker.onlinestore.NetworkUtils;
import com.miribex.libuiinstalens.R;

import org.obvivex.lib.bitmap.asset.AssetBitmapLoader;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.util.PreferenceUtil;
import org.obvivex.lib.util.ScreenInfoUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Bottom bar of stickers in groups: the chosen group's stickers in a row, and below them the store
 * button, a tab per group and the done button. The built-in groups are the folders under the
 * assets folder xlbsticker (each sticker a picture in its group's folder); the groups the store
 * hands back through updateSticker follow them and are kept for the next bars. A tap on a sticker
 * reports it with its index in its group; done reports onReset. Each tab shows its group's first
 * sticker.
 */
public class CSXlbStickerBarView extends LinearLayout {

    public interface ItemClickListener {
        void onItemClicked(WBRes item, int index);

        void onReset();
    }

    /** The request the store is started for; its result (extra "sticker_extra") goes to updateSticker. */
    private static final int REQUEST_STORE = 273;
    private static final String ASSET_ROOT = "xlbsticker";
    private static final String PREFS = "xlbstickerbar";
    /** The paths handed to updateSticker, one a line, oldest first. */
    private static final String KEY_ONLINE_PATHS = "online_paths";

    private static class Group {
        final String name;
        /** The path the store handed back; null for a built-in group. */
        final String path;
        final List<StickerResource> stickers = new ArrayList<>();

        Group(String name, String path) {
            this.name = name;
            this.path = path;
        }
    }

    /**
     * Orders names with a leading number by that number (2.png before 10.png), others by name.
     */
    private static final Comparator<String> NAME_ORDER = (a, b) -> {
        long na = leadingNumber(a);
        long nb = leadingNumber(b);
        if (na >= 0 && nb >= 0 && na != nb) {
            return Long.compare(na, nb);
        }
        return a.compareTo(b);
    };

    private final List<Group> groups = new ArrayList<>();
    private final LinearLayout groupList;
    private final LinearLayout stickerList;
    private final int itemSize;
    private final int tabSize;
    private ItemClickListener itemClickListener;
    private String requestAppName;

    public CSXlbStickerBarView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Taps between the items stay on the bar instead of reaching the views under it.
        setClickable(true);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.view_xlbstickerbar, this, true);
        stickerList = findViewById(R.id.fl_stickerlistview);
        groupList = findViewById(R.id.sticker_group_list);
        itemSize = ScreenInfoUtil.dip2px(context, 56);
        tabSize = ScreenInfoUtil.dip2px(context, 36);
        findViewById(R.id.img_morestore).setOnClickListener(v -> openStore());
        findViewById(R.id.ly_done).setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onReset();
            }
        });

        loadAssetGroups();
        loadOnlineGroups();
        showTabs();
        selectGroup(0);
    }

    /**
     * The app name the sticker store is asked for stickers under; the store gets it as the
     * extra "appName".
     */
    public void setRequestAppName(String appName) {
        requestAppName = appName;
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Adds the stickers at path as a group and shows it: the picture itself for a file, or each
     * picture file in it for a folder (by name, 2.data before 10.data; hidden files left out). Files that don't decode as pictures are skipped,
     * and a path with no picture adds nothing. The path is kept, so later bars list the group as
     * long as it has pictures; a path given again replaces its group.
     */
    public void updateSticker(String path) {
        Group group = onlineGroup(path);
        if (group == null) {
            return;
        }
        int index = indexOfPath(path);
        if (index >= 0) {
            groups.set(index, group);
        } else {
            groups.add(group);
            index = groups.size() - 1;
            List<String> paths = keptPaths();
            if (!paths.contains(path)) {
                paths.add(path);
                keepPaths(paths);
            }
        }
        showTabs();
        selectGroup(index);
    }

    /**
     * Empties the bar and forgets its listener.
     */
    public void release() {
        stickerList.removeAllViews();
        groupList.removeAllViews();
        groups.clear();
        itemClickListener = null;
    }

    private void openStore() {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        Intent intent = new Intent(getContext(), NetworkUtils.getActivityClass());
        intent.putExtra("appName", requestAppName);
        ((Activity) getContext()).startActivityForResult(intent, REQUEST_STORE);
    }

    private void loadAssetGroups() {
        String[] folders = assetList(ASSET_ROOT);
        Arrays.sort(folders, NAME_ORDER);
        for (String folder : folders) {
            String[] files = assetList(ASSET_ROOT + "/" + folder);
            Arrays.sort(files, NAME_ORDER);
            Group group = new Group(folder, null);
            for (String file : files) {
                String assetPath = ASSET_ROOT + "/" + folder + "/" + file;
                if (isPictureName(file)) {
                    group.stickers.add(sticker(file, assetPath, WBRes.LocationType.ASSERT));
                }
            }
            if (!group.stickers.isEmpty()) {
                groups.add(group);
            }
        }
    }

    private String[] assetList(String folder) {
        try {
            String[] names = getContext().getAssets().list(folder);
            return names != null ? names : new String[0];
        } catch (IOException e) {
            return new String[0];
        }
    }

    private static boolean isPictureName(String name) {
        String lower = name.toLowerCase();
        return lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".webp");
    }

    /**
     * The groups of the kept paths that still hold pictures; paths that no longer do (a group
     * deleted in the store) are forgotten.
     */
    private void loadOnlineGroups() {
        List<String> paths = keptPaths();
        List<String> alive = new ArrayList<>();
        for (String path : paths) {
            Group group = onlineGroup(path);
            if (group != null) {
                groups.add(group);
                alive.add(path);
            }
        }
        if (alive.size() != paths.size()) {
            keepPaths(alive);
        }
    }

    private List<String> keptPaths() {
        String kept = PreferenceUtil.get(getContext(), PREFS, KEY_ONLINE_PATHS);
        List<String> paths = new ArrayList<>();
        if (!TextUtils.isEmpty(kept)) {
            for (String path : kept.split("\n")) {
                if (!path.isEmpty()) {
                    paths.add(path);
                }
            }
        }
        return paths;
    }

    private void keepPaths(List<String> paths) {
        PreferenceUtil.put(getContext(), PREFS, KEY_ONLINE_PATHS, paths.isEmpty() ? null : TextUtils.join("\n", paths));
    }

    private int indexOfPath(String path) {
        for (int index = 0; index < groups.size(); index++) {
            if (path.equals(groups.get(index).path)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * The group of the pictures at path (see updateSticker), or null when there is none.
     */
    private Group onlineGroup(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        List<File> files = new ArrayList<>();
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                Arrays.sort(children, (a, b) -> NAME_ORDER.compare(a.getName(), b.getName()));
                for (File child : children) {
                    if (child.isFile() && !child.getName().startsWith(".")) {
                        files.add(child);
                    }
                }
            }
        } else if (file.isFile()) {
            files.add(file);
        }
        Group group = new Group(file.getName(), path);
        for (File picture : files) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picture.getAbsolutePath(), bounds);
            if (bounds.outWidth > 0 && bounds.outHeight > 0) {
                group.stickers.add(sticker(picture.getName(), picture.getAbsolutePath(), WBRes.LocationType.ONLINE));
            }
        }
        return group.stickers.isEmpty() ? null : group;
    }

    private StickerResource sticker(String name, String path, WBRes.LocationType type) {
        StickerResource sticker = new StickerResource();
        sticker.setContext(getContext());
        sticker.setName(name);
        sticker.setIconFileName(path);
        sticker.setIconType(type);
        sticker.setImageFileName(path);
        sticker.setImageType(type);
        return sticker;
    }

    /**
     * The sticker's picture decoded at about size pixels on its longer side (never enlarged).
     */
    private Bitmap icon(StickerResource sticker, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(sticker, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        return decode(sticker, options);
    }

    private Bitmap decode(StickerResource sticker, BitmapFactory.Options options) {
        if (sticker.getIconType() == WBRes.LocationType.ASSERT) {
            return AssetBitmapLoader.load(getResources(), sticker.getIconFileName(), options);
        }
        return BitmapFactory.decodeFile(sticker.getIconFileName(), options);
    }

    private void showTabs() {
        groupList.removeAllViews();
        int margin = ScreenInfoUtil.dip2px(getContext(), 3);
        int padding = ScreenInfoUtil.dip2px(getContext(), 4);
        for (int index = 0; index < groups.size(); index++) {
            Group group = groups.get(index);
            ImageView tab = new ImageView(getContext());
            tab.setScaleType(ImageView.ScaleType.FIT_CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setImageBitmap(icon(group.stickers.get(0), tabSize));
            tab.setContentDescription(group.name);
            final int groupIndex = index;
            tab.setOnClickListener(v -> selectGroup(groupIndex));
            LayoutParams params = new LayoutParams(tabSize, tabSize);
            params.setMargins(margin, 0, margin, 0);
            groupList.addView(tab, params);
        }
    }

    /**
     * Shows the stickers of the group at index and marks its tab.
     */
    private void selectGroup(int index) {
        if (index < 0 || index >= groups.size()) {
            return;
        }
        for (int tab = 0; tab < groupList.getChildCount(); tab++) {
            groupList.getChildAt(tab).setBackgroundResource(tab == index
                    ? R.drawable.sticker_group_icon_shape_press : R.drawable.sticker_group_icon_shape);
        }
        stickerList.removeAllViews();
        final List<StickerResource> stickers = groups.get(index).stickers;
        int margin = ScreenInfoUtil.dip2px(getContext(), 4);
        for (int position = 0; position < stickers.size(); position++) {
            StickerResource sticker = stickers.get(position);
            ImageView itemView = new ImageView(getContext());
            itemView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            itemView.setImageBitmap(icon(sticker, itemSize));
            itemView.setContentDescription(sticker.getName());
            final int stickerIndex = position;
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(stickers.get(stickerIndex), stickerIndex);
                }
            });
            LayoutParams params = new LayoutParams(itemSize, itemSize);
            params.setMargins(margin, 0, margin, 0);
            stickerList.addView(itemView, params);
        }
    }

    /**
     * The number a name starts with, or -1 when it starts with no digit.
     */
    private static long leadingNumber(String name) {
        int end = 0;
        while (end < name.length() && end < 18 && Character.isDigit(name.charAt(end))) {
            end++;
        }
        return end == 0 ? -1 : Long.parseLong(name.substring(0, end));
    }
}
