/*
 * Shows wig color thumbnails from a ThumbProvider and marks one selected item. Item 0 and the
 * other items can use different selection backgrounds. Clicks only report the position to the
 * listener, so the caller moves the marker with setSelectedPosition.
 */
package com.bramerel.editor.makeup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvivex.libmakeup.R;
import com.bramerel.editor.makeup.provider.ThumbProvider;

public class WigColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ThumbProvider colorSource;
    /**
     * Starts at 0, so item 0 is marked until the selection changes.
     */
    private int selectedPosition;
    /**
     * 0 means unset; the flag then keeps whatever background it already has.
     */
    private int firstBackgroundRes;
    private int selectedBackgroundRes;
    private WigColorAdapter.OnWigColorClickListener colorClickListener;

    public WigColorAdapter(Context context, ThumbProvider colorSource) {
        this.context = context;
        this.colorSource = colorSource;
    }

    public void setFirstBackground(int firstBackground) {
        firstBackgroundRes = firstBackground;
    }

    public void setSelectedBackground(int selectedBackground) {
        selectedBackgroundRes = selectedBackground;
    }

    /**
     * notifyItemChanged always runs for the new position and runs for the old one only when it
     * differs.
     */
    public void setSelectedPosition(int selectedPosition) {
        int oldPos = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        // With 1 selected, setSelectedPosition(3) rebinds 3 and then 1.
        notifyItemChanged(selectedPosition);

        if(oldPos != this.selectedPosition) {
            notifyItemChanged(oldPos);
        }
    }
    public void setOnColorClickListener(WigColorAdapter.OnWigColorClickListener colorClickListener) {
        this.colorClickListener = colorClickListener;
    }
    @Override
    public int getItemCount() {
        return colorSource.getCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        WigColorAdapter.WigColorViewHolder vh = (WigColorAdapter.WigColorViewHolder)holder;

        if (selectedPosition == i) {
            // Item 0 takes firstBackgroundRes and any other selected item takes
            // selectedBackgroundRes. A zero resource leaves the flag with the background from the
            // layout or from the holder's earlier bind.
            if (firstBackgroundRes != 0 && selectedPosition == 0) {
                vh.selectedFlag.setBackgroundResource(firstBackgroundRes);
            } else if (selectedBackgroundRes != 0 && selectedPosition != 0) {
                vh.selectedFlag.setBackgroundResource(selectedBackgroundRes);
            }
            vh.selectedFlag.setVisibility(View.VISIBLE);
        } else {
            vh.selectedFlag.setVisibility(View.GONE);
        }

        // The bitmap is set directly on each bind, with no asynchronous loading in the adapter.
        vh.thumb.setImageBitmap(colorSource.getThumb(i));
        vh.thumb.setOnClickListener((v) -> {
            if (null != colorClickListener) {
                colorClickListener.onItemClick(i);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // All items share one layout, so the view type argument is ignored.
        View itemlayout = LayoutInflater.from(context)
                .inflate(R.layout.item_wig_color_thumb_list, parent, false);
        return new WigColorAdapter.WigColorViewHolder(itemlayout);
    }

    static private class WigColorViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumb;
        private final View selectedFlag;

        private WigColorViewHolder(@NonNull View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.iv_thumb_list_item);
            selectedFlag = itemView.findViewById(R.id.view_selected_flag);
        }
    }

    public interface OnWigColorClickListener {
        void onItemClick(int position);
    }
}
