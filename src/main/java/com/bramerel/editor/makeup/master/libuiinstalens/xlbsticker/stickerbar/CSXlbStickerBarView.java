package com.bramerel.editor.makeup.master.libuiinstalens.xlbsticker.stickerbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.util.ScreenInfoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bottom bar listing stickers in a horizontal row, with an OK button at its end. A tap on a
 * sticker reports it with its index; OK reports onReset. Stickers come in through updateSticker,
 * as picture files on disk.
 */
public class CSXlbStickerBarView extends LinearLayout {

    public interface ItemClickListener {
        void onItemClicked(WBRes item, int index);

        void onReset();
    }

    private final List<StickerResource> stickers = new ArrayList<>();
    private final LinearLayout itemsLayout;
    private ItemClickListener itemClickListener;
    private String requestAppName;

    public CSXlbStickerBarView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int height = ScreenInfoUtil.dip2px(context, 72);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(HORIZONTAL);
        itemsLayout.setGravity(Gravity.CENTER_VERTICAL);
        scrollView.addView(itemsLayout);
        addView(scrollView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TextView okButton = new TextView(context);
        okButton.setText(android.R.string.ok);
        okButton.setTextColor(Color.BLACK);
        okButton.setGravity(Gravity.CENTER);
        int padding = ScreenInfoUtil.dip2px(context, 16);
        okButton.setPadding(padding, 0, padding, 0);
        okButton.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onReset();
            }
        });
        addView(okButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The app name the sticker store is asked for stickers under.
     */
    public void setRequestAppName(String appName) {
        requestAppName = appName;
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Adds the stickers at path: the picture itself for a file, or each picture file in it (by
     * name) for a folder. Files that don't decode as pictures are skipped.
     */
    public void updateSticker(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        List<File> files = new ArrayList<>();
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                Arrays.sort(children);
                for (File child : children) {
                    if (child.isFile()) {
                        files.add(child);
                    }
                }
            }
        } else if (file.isFile()) {
            files.add(file);
        }
        for (File picture : files) {
            addSticker(picture);
        }
    }

    private void addSticker(File picture) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picture.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return;
        }
        StickerResource sticker = new StickerResource();
        sticker.setContext(getContext());
        sticker.setName(picture.getName());
        sticker.setIconFileName(picture.getAbsolutePath());
        sticker.setIconType(WBRes.LocationType.ONLINE);
        sticker.setImageFileName(picture.getAbsolutePath());
        sticker.setImageType(WBRes.LocationType.ONLINE);
        stickers.add(sticker);

        int size = ScreenInfoUtil.dip2px(getContext(), 56);
        int margin = ScreenInfoUtil.dip2px(getContext(), 4);
        // The icon is decoded at about the item size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        Bitmap icon = BitmapFactory.decodeFile(picture.getAbsolutePath(), options);
        ImageView itemView = new ImageView(getContext());
        itemView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        itemView.setImageBitmap(icon);
        final int index = stickers.size() - 1;
        itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClicked(stickers.get(index), index);
            }
        });
        LayoutParams params = new LayoutParams(size, size);
        params.setMargins(margin, 0, margin, 0);
        itemsLayout.addView(itemView, params);
    }

    /**
     * Empties the bar and forgets its listener.
     */
    public void release() {
        itemsLayout.removeAllViews();
        stickers.clear();
        itemClickListener = null;
    }
}
