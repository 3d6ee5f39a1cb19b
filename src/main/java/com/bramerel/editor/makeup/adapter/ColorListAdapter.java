/*
 * Binds the colors of a ColorSource into RecyclerView swatch items and marks one position with a
 * selection flag. Clicks only report the position to OnColorClickListener. The adapter never moves
 * its own selection, so the caller must call setSelectedPosition to move the flag.
 */
package com.bramerel.editor.makeup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvivex.libmakeup.R;
import com.bramerel.editor.makeup.provider.ColorSource;

public class ColorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ColorSource colorSource;
    /**
     * Starts at 0, so the first swatch shows as selected until setSelectedPosition is called.
     */
    private int selectedPosition;
    private OnColorClickListener colorClickListener;

    public ColorListAdapter(Context context, ColorSource colorSource) {
        this.context = context;
        this.colorSource = colorSource;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * notifyItemChanged is always called with the new position, even when it is unchanged, and with
     * the old one only when it differs.
     */
    public void setSelectedPosition(int selectedPosition) {
        // With 2 selected, setSelectedPosition(5) rebinds 5 and then 2, so the flag leaves the old
        // item.
        int oldPos = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyItemChanged(selectedPosition);

        if(oldPos != this.selectedPosition) {
            notifyItemChanged(oldPos);
        }
    }

    public void setOnColorClickListener(OnColorClickListener colorClickListener) {
        this.colorClickListener = colorClickListener;
    }

    @Override
    public int getItemCount() {
        // Read from the source on every call, so a change in the source's size needs a notify call
        // before RecyclerView sees it.
        return colorSource.getCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        ColorViewHolder vh = (ColorViewHolder)holder;

        // Both branches set the visibility because a recycled holder keeps the flag state of the
        // item it showed before.
        if (selectedPosition == i) {
            vh.selectedFlag.setVisibility(View.VISIBLE);
        } else {
            vh.selectedFlag.setVisibility(View.GONE);
        }

        vh.colorView.setBackgroundColor(colorSource.getColor(i));
        // A new listener is set on each bind, capturing the bound position i, so a recycled view
        // reports its current position.
        vh.colorView.setOnClickListener((v) -> {
            if (null != colorClickListener) {
                colorClickListener.onColorSelected(i);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView adds the view itself, while parent still
        // supplies the layout params.
        View itemlayout = LayoutInflater.from(context)
                .inflate(R.layout.item_color_list, parent, false);
        return new ColorViewHolder(itemlayout);
    }

    static private class ColorViewHolder extends RecyclerView.ViewHolder {
        private final View colorView;
        private final View selectedFlag;

        private ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.view_color_list_item);
            selectedFlag = itemView.findViewById(R.id.view_selected_flag);
        }
    }

    public interface OnColorClickListener {
        void onColorSelected(int position);
    }
}
