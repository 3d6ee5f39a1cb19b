/*
 * Binds each resource to a row from view_camera_radio_item, its icon and optional name, and keeps
 * one index, selectedPosition, that decides which row's icon is set selected. Every bind attaches
 * a click handler that reads the row's current position, moves selectedPosition there, rebinds the
 * old and new rows so the highlight follows, and then passes the row view, position and resource
 * to the listener. The listener is read at click time, so it can be set after rows are bound.
 */
package meltavik.best.libfacestickercamera.view.radioview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import meltavik.best.libfacestickercamera.R;

import java.util.List;

import org.obvivex.lib.resource.WBImageRes;

/**
 * Row of picture-shape items, each its icon and, when names are shown, its text. The selected item
 * is drawn highlighted; a tap selects the item and reports it.
 */
public class RadioViewAdapter extends RecyclerView.Adapter<RadioViewAdapter.RadioViewHolder> {

    /**
     * Receives the tapped item view, its position and its resource.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, WBImageRes res);
    }

    private final Context context;
    /**
     * Kept as given and indexed by adapter position; getItemCount reports its size.
     */
    private final List<WBImageRes> items;
    private final boolean showNames;
    private int selectedPosition;
    private OnItemClickListener itemClickListener;

    /**
     * @param selectedPosition the item highlighted at first, -1 for none
     * @param showNames        whether each item shows its text under the icon
     */
    public RadioViewAdapter(Context context, List<WBImageRes> items, int selectedPosition, boolean showNames) {
        this.context = context;
        this.items = items;
        this.selectedPosition = selectedPosition;
        this.showNames = showNames;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RadioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_camera_radio_item, parent, false);
        return new RadioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RadioViewHolder holder, int position) {
        WBImageRes res = items.get(position);
        holder.icon.setImageBitmap(res.getIconBitmap());
        // A recycled row gets its selected state reset here, so it never keeps another item's
        // highlight.
        holder.icon.setSelected(position == selectedPosition);
        holder.name.setText(res.getShowText());
        // GONE rather than INVISIBLE, so a hidden name takes no space; a null text hides it even
        // when names are shown.
        holder.name.setVisibility(showNames && res.getShowText() != null ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // Read at click time, not from the bound position, because the row may have moved
            // since binding.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            int old = selectedPosition;
            selectedPosition = pos;
            // Tapping item 3 while item 0 is selected rebinds 0 without the highlight and 3 with
            // it.
            notifyItemChanged(old);
            notifyItemChanged(pos);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, pos, items.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class RadioViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        RadioViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_ratio);
            name = itemView.findViewById(R.id.text_ratio);
        }
    }
}
