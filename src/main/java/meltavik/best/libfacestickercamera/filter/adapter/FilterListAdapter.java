package meltavik.best.libfacestickercamera.filter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.obvivex.instafilter.resource.FilterRes;

import java.util.Arrays;
import java.util.List;

/**
 * Items of a horizontal filter list: each filter's icon over its name, the picked one on a
 * highlighted ground and the liked ones with a heart. The liked filters stand first in the list;
 * a gap follows them.
 */
public class FilterListAdapter extends BaseAdapter {
    private static final int SELECTED_COLOR = 0x66FF4081;
    private static final int LIKE_COLOR = 0xFFFF4081;

    private final Context context;
    private final FilterRes[] filters;
    private final int filterBarHeight;
    private final int likeCount;
    private int selectPosition = -1;

    /**
     * @param filterBarHeight   height of the list in pixels, 0 for a default item size
     * @param likeFilterSetting the liked filters' names, comma-separated; null or empty for none
     * @param likeCount         how many liked filters stand at the front of the list
     */
    public FilterListAdapter(Context context, FilterRes[] filters, int filterBarHeight, String likeFilterSetting, int likeCount) {
        this.context = context;
        this.filters = filters;
        this.filterBarHeight = filterBarHeight;
        this.likeCount = likeCount;
        if (likeFilterSetting != null && likeFilterSetting.length() > 0) {
            List<String> likeNames = Arrays.asList(likeFilterSetting.split(","));
            for (FilterRes filter : filters) {
                filter.setIsShowLikeIcon(likeNames.contains(filter.getName()));
            }
        }
    }

    /**
     * Highlights the item at position and no other.
     */
    public void setSelectPosition(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Shows the heart on the item at position.
     */
    public void setLikeSelectPosition(int position) {
        if (position >= 0 && position < filters.length) {
            filters[position].setIsShowLikeIcon(true);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return filters.length;
    }

    @Override
    public Object getItem(int position) {
        return filters[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        float density = context.getResources().getDisplayMetrics().density;
        int height = filterBarHeight > 0 ? filterBarHeight : (int) (80 * density);
        int iconSize = height * 2 / 3;
        LinearLayout item;
        ImageView icon;
        TextView name;
        TextView like;
        if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == 3) {
            item = (LinearLayout) convertView;
            like = (TextView) item.getChildAt(0);
            icon = (ImageView) item.getChildAt(1);
            name = (TextView) item.getChildAt(2);
        } else {
            item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            like = new TextView(context);
            like.setText("\u2665");
            like.setTextColor(LIKE_COLOR);
            like.setTextSize(10);
            item.addView(like, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            icon = new ImageView(context);
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            name = new TextView(context);
            name.setTextColor(Color.WHITE);
            name.setTextSize(11);
            name.setSingleLine(true);
            item.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int gap = (int) (4 * density);
        // A wider gap after the liked filters sets them apart from the rest.
        int leftGap = likeCount > 0 && position == likeCount ? gap * 4 : gap;
        item.setPadding(leftGap, 0, gap, 0);
        item.setLayoutParams(new ViewGroup.LayoutParams(iconSize + leftGap + gap, height));
        item.setBackgroundColor(position == selectPosition ? SELECTED_COLOR : Color.TRANSPARENT);

        FilterRes filter = filters[position];
        icon.setImageBitmap(filter.getIconBitmap());
        name.setText(filter.getShowText() != null ? filter.getShowText() : filter.getName());
        like.setVisibility(filter.getIsShowLikeIcon() ? View.VISIBLE : View.INVISIBLE);
        return item;
    }
}
