/*
 * Supplies one group's filter array to the strip's recycler, creating a FilterItemViewHolder for
 * each item view built from the filter item layout. Holders reach back through it for the filters,
 * the group index, the like snapshot and the owning layout with its listener.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.uiview.filterbar;

import android.view.View;

import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.BaseRecyclerView;
import com.melralin.libsquare.R;

import org.obvivex.instafilter.resource.FilterRes;

class FilterGroupAdapter extends BaseRecyclerView.ItemHolder.ItemProvider {
    final ExpandableLayout layout;
    final FilterRes[] filters;
    final int groupIndex;
    /**
     * The like string read when the group was loaded, passed unchanged to onFilterClicked.
     */
    final String savedLikes;

    FilterGroupAdapter(ExpandableLayout layout, FilterRes[] filters, int groupIndex, String savedLikes) {
        this.layout = layout;
        this.filters = filters;
        this.groupIndex = groupIndex;
        this.savedLikes = savedLikes;
    }

    @Override
    public int getCount() {
        return filters.length;
    }

    @Override
    public int getLayoutId() {
        return R.layout.recyclerview_filteritem;
    }

    @Override
    public BaseRecyclerView.ItemHolder createHolder(View itemView) {
        return new FilterItemViewHolder(this, itemView);
    }
}
