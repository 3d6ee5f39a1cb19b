package org.obvivex.lib.resource.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.obvivex.lib.bitmap.asset.AssetBitmapLoader;
import org.obvivex.lib.util.ScreenInfoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Items of a ResImageLayout strip: an image with a caption under it. An item is added from a map
 * with the keys "image" (Bitmap), "text" (String), "id" (Integer, the value reported on a tap) and
 * "imageSelAssetFile" (asset path of the picture shown while the item is selected). The values are
 * read when the item is added, so one map may be refilled for the next item.
 */
public class ResImageAdapter extends BaseAdapter {
    /** The selected picture is drawn behind the item's image. */
    public static final int SELECT_IMAGE_BEHIND = 0;
    /** The selected picture takes the place of the item's image. */
    public static final int SELECT_IMAGE_REPLACE = 1;

    protected final Context context;
    private final List<Item> items = new ArrayList<>();
    private int itemWidthDp = 60;
    private int itemHeightDp = 60;
    private int selectedPosition = -1;
    private int selectImageLocation = SELECT_IMAGE_BEHIND;

    private static class Item {
        Bitmap image;
        String text;
        int id;
        String selectedAsset;
        Bitmap selectedImage;
    }

    public ResImageAdapter(Context context) {
        this.context = context;
    }

    public void addItem(Map<String, Object> map) {
        Item item = new Item();
        item.image = (Bitmap) map.get("image");
        item.text = (String) map.get("text");
        Object id = map.get("id");
        item.id = id instanceof Integer ? (Integer) id : items.size();
        item.selectedAsset = (String) map.get("imageSelAssetFile");
        items.add(item);
        notifyDataSetChanged();
    }

    /** Size of each item's image, in dp. */
    public void setItemSize(int widthDp, int heightDp) {
        itemWidthDp = widthDp;
        itemHeightDp = heightDp;
        notifyDataSetChanged();
    }

    /** -1 selects nothing. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /** SELECT_IMAGE_BEHIND or SELECT_IMAGE_REPLACE. */
    public void setSelectImageLocation(int location) {
        selectImageLocation = location;
        notifyDataSetChanged();
    }

    /** Frees the item pictures; the adapter is empty afterwards. */
    public void dispose() {
        for (Item item : items) {
            if (item.image != null && !item.image.isRecycled()) {
                item.image.recycle();
            }
            if (item.selectedImage != null && !item.selectedImage.isRecycled()) {
                item.selectedImage.recycle();
            }
        }
        items.clear();
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /** The item's caption. */
    @Override
    public Object getItem(int position) {
        return items.get(position).text;
    }

    /** The id the item was added with. */
    @Override
    public long getItemId(int position) {
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout itemView;
        ImageView imageView;
        TextView textView;
        if (convertView instanceof LinearLayout) {
            itemView = (LinearLayout) convertView;
            imageView = (ImageView) itemView.getChildAt(0);
            textView = (TextView) itemView.getChildAt(1);
        } else {
            itemView = new LinearLayout(context);
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setGravity(Gravity.CENTER_HORIZONTAL);
            int pad = ScreenInfoUtil.dip2px(context, 4);
            itemView.setPadding(pad, pad, pad, pad);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            itemView.addView(imageView);
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(11);
            textView.setTextColor(Color.DKGRAY);
            itemView.addView(textView);
        }
        imageView.setLayoutParams(new LinearLayout.LayoutParams(
                ScreenInfoUtil.dip2px(context, itemWidthDp), ScreenInfoUtil.dip2px(context, itemHeightDp)));

        Item item = items.get(position);
        Bitmap selected = position == selectedPosition ? selectedImage(item) : null;
        if (selected != null && selectImageLocation == SELECT_IMAGE_REPLACE) {
            imageView.setImageBitmap(selected);
            imageView.setBackground(null);
        } else {
            imageView.setImageBitmap(item.image);
            imageView.setBackground(selected != null ? new BitmapDrawable(context.getResources(), selected) : null);
        }
        textView.setText(item.text);
        textView.setVisibility(item.text == null ? View.GONE : View.VISIBLE);
        return itemView;
    }

    private Bitmap selectedImage(Item item) {
        if (item.selectedImage == null && item.selectedAsset != null) {
            item.selectedImage = AssetBitmapLoader.load(context.getResources(), item.selectedAsset);
        }
        return item.selectedImage;
    }
}
