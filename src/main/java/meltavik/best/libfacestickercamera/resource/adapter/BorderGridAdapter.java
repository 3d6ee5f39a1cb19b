/*
 * Builds one square cell per resource: a FrameLayout holding a centred ImageView with the
 * resource's icon. Each setter stores its value and calls notifyDataSetChanged, so the list
 * rebuilds its views with the new size, selection or scale type.
 */
package meltavik.best.libfacestickercamera.resource.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.obvivex.lib.resource.WBRes;

/**
 * List adapter showing the icons of the given resources, each in a square cell of the item size.
 * The selected cell gets a highlighted background.
 */
public class BorderGridAdapter extends BaseAdapter {

    private static final int SELECTED_COLOR = Color.rgb(254, 66, 151);

    private final Context context;
    private final WBRes[] items;
    /**
     * 60 pixels until setItemSize is called.
     */
    private int itemWidth = 60;
    private int itemHeight = 60;
    private int selectPosition = -1;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    public BorderGridAdapter(Context context, WBRes[] items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Cell size in pixels.
     */
    public void setItemSize(int width, int height) {
        this.itemWidth = width;
        this.itemHeight = height;
        notifyDataSetChanged();
    }

    /**
     * -1 selects nothing.
     */
    public void setSelectPosition(int position) {
        this.selectPosition = position;
        notifyDataSetChanged();
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout cell;
        ImageView icon;
        // A recycled cell has shown another position, so its size, scale, bitmap and background
        // are all set again below.
        if (convertView instanceof FrameLayout) {
            cell = (FrameLayout) convertView;
            icon = (ImageView) cell.getChildAt(0);
        } else {
            cell = new FrameLayout(context);
            icon = new ImageView(context);
            cell.addView(icon);
        }
        cell.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
        // The icon is inset by a twelfth of the shorter side, at least 1 pixel. For a 60x60 cell
        // that gives 5, so the icon is 50x50. For a 10x10 cell, 10/12 gives 0, which is raised to
        // 1, so the icon is 8x8.
        int padding = Math.max(1, Math.min(itemWidth, itemHeight) / 12);
        icon.setLayoutParams(new FrameLayout.LayoutParams(itemWidth - 2 * padding, itemHeight - 2 * padding, Gravity.CENTER));
        icon.setScaleType(scaleType);
        icon.setImageBitmap(items[position].getIconBitmap());
        // Set on every call, so a reused cell never keeps an old highlight.
        cell.setBackgroundColor(position == selectPosition ? SELECTED_COLOR : Color.TRANSPARENT);
        return cell;
    }
}
