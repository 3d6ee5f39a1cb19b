/*
 * Wraps a single WBHorizontalListView that fills the frame and keeps its ResImageAdapter in step
 * with the chosen select-image location. The location is stored here so it reaches whichever
 * adapter setAdapter receives, whether it is set before or after the adapter. A tap travels from
 * the list's item-click callback to the adapter's selection, then to itemClickListener.
 */
package org.obvivex.lib.resource.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.View;
import android.widget.FrameLayout;

import org.obvivex.lib.resource.adapter.ResImageAdapter;
import org.obvivex.lib.resource.widget.WBHorizontalListView;

/**
 * A sideways strip of ResImageAdapter items. A tap selects the item and reports its view, its id and
 * its caption to itemClickListener.
 */
public class ResImageLayout extends FrameLayout {

    public interface OnItemClickListener {
        void onItemClick(View view, int id, String name);
    }

    public OnItemClickListener itemClickListener;

    private final WBHorizontalListView listView;
    private ResImageAdapter adapter;
    private int selectImageLocation = ResImageAdapter.SELECT_IMAGE_BEHIND;

    public ResImageLayout(Context context) {
        this(context, null);
    }

    public ResImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new WBHorizontalListView(context);
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (adapter == null) {
                return;
            }
            // The selection is set before the listener runs, so the listener already sees the
            // tapped item as selected.
            adapter.setSelectedPosition(position);
            if (itemClickListener != null) {
                // id is the adapter's getItemId for the position, passed through performItemClick
                // and narrowed to int; the caption is getItem cast to String.
                itemClickListener.onItemClick(view, (int) id, (String) adapter.getItem(position));
            }
        });
    }

    /** Where an item's selected picture goes: ResImageAdapter.SELECT_IMAGE_BEHIND or SELECT_IMAGE_REPLACE. */
    public void setSelectImageLocation(int location) {
        selectImageLocation = location;
        if (adapter != null) {
            adapter.setSelectImageLocation(location);
        }
    }

    /** null empties the strip. */
    public void setAdapter(ResImageAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            // The stored location is applied before the list takes the adapter, so the first
            // layout already draws with it.
            adapter.setSelectImageLocation(selectImageLocation);
        }
        listView.setAdapter(adapter);
    }
}
