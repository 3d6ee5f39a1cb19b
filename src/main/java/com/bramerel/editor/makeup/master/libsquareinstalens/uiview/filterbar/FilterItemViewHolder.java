/*
 * Binds one filter item: its static icon, an asynchronously loaded icon, its title, and a like
 * toggle that is hidden for the "ORI" filter. Each bind also compares the stored icon-cache
 * version with ExpandableLayout.filterIconVersion and clears the cache directory when the stored
 * version is missing or older. Clicks go to the group layout's listener, and selection runs the
 * group's slide animation on this item's selector and title.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.uiview.filterbar;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.BaseRecyclerView;
import com.melralin.libsquare.R;

import java.io.File;

import org.obvivex.instafilter.resource.FilterRes;
import org.obvivex.lib.util.PreferenceUtil;

class FilterItemViewHolder extends BaseRecyclerView.ItemHolder {
    final FilterGroupAdapter adapter;
    public RoundedCornerImageView itemIcon, filterIcon;
    public ImageView likeIcon;
    public TextView selectView;
    public TextView titleText;
    /**
     * The filter bound most recently; an async icon that arrives after the holder has been rebound
     * to another filter is dropped.
     */
    private FilterRes boundFilter;

    FilterItemViewHolder(FilterGroupAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

    @Override
    protected void initViews() {
        itemIcon = itemView.findViewById(R.id.item_icon);
        filterIcon = itemView.findViewById(R.id.item_icon_filter);
        likeIcon = itemView.findViewById(R.id.imageLike);
        titleText = itemView.findViewById(R.id.textView1);
        selectView = itemView.findViewById(R.id.item_icon_select_view);
    }

    @Override
    protected void bind(int position) {
        final FilterRes filter = adapter.filters[position];
        final Bitmap icon = filter.getIconBitmap();

        // The selected state shows the liked look.
        likeIcon.setSelected(filter.getIsShowLikeIcon());
        if(filter.getName().equals("ORI")) {
            likeIcon.setVisibility(View.GONE);
        }
        else {
            likeIcon.setVisibility(View.VISIBLE);
        }

        likeIcon.setOnClickListener(view -> {
            // Toggling updates the filter's flag, and refreshing the row rebinds it so the icon
            // shows the new state.
            adapter.layout.toggleFilterLike(filter);
            adapter.layout.binding.listView.refreshItem(position);
        });

        titleText.setText(filter.getShowText());

        // The version is stored as a decimal string. A saved "50" against a current 70 clears the
        // directory and stores "70", after which later binds skip the delete.
        String savedIconVersion = PreferenceUtil.get(adapter.layout.getContext(), "LidowFilterIcon", "FilterIconVersion");
        String filterIconDir = adapter.layout.getContext().getFilesDir().getPath() + "/LidowFilterIcon";
        File filterIconGroupDir = new File(filterIconDir);

        // drop cached filter icons when no version or an older version was saved
        if(savedIconVersion == null || Integer.parseInt(savedIconVersion) < (ExpandableLayout.filterIconVersion)) {
            ExpandableLayout.deleteRecursively(filterIconGroupDir);
            PreferenceUtil.put(adapter.layout.getContext(), "LidowFilterIcon", "FilterIconVersion", ExpandableLayout.filterIconVersion+"");
        }

        // Recreated on first use or after a delete, so icon loading has a directory.
        if (!filterIconGroupDir.exists()) {
            filterIconGroupDir.mkdirs();
        }

        // The static icon is shown first. The async icon appears over it when ready, and a null
        // result leaves filterIcon empty.
        itemIcon.setImageBitmap(icon);
        boundFilter = filter;
        // Cleared so a recycled holder does not show the previous filter's async icon.
        filterIcon.setImageBitmap(null);
        filter.getAsyncIconBitmap(icon1 -> {
            if(icon1 != null && boundFilter == filter) {
                filterIcon.setImageBitmap(icon1);
                filterIcon.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onItemClicked(int position) {
        if(adapter.layout.listener != null) {
            adapter.layout.listener.onFilterClicked(adapter.filters[position], position, adapter.groupIndex, adapter.savedLikes);
        }
    }

    @Override
    protected void onSelected() {
        // The title ends up raised by half the gap between its own height and the icon height.
        adapter.layout.animateSlide(selectView, titleText, itemIcon.getHeight());
    }

    @Override
    protected void onDeselected() {
        // INVISIBLE rather than GONE keeps the selector's space in the item layout.
        selectView.setVisibility(View.INVISIBLE);
        Animation animate = titleText.getAnimation();
        if(animate != null) {
            animate.cancel();
        }
    }
}
