/*
 * Shows colour-filter items in a RecyclerView with a select mark on one position, and gives the
 * first cell the xml_img_sticker_item_none background. Clicks and setSelectedPosition both move
 * the selection in the same way: they redraw the old cell, store the new index and redraw the new
 * cell. A click also passes the item and its adapter position to the listener. When cell 0 is the
 * selected one, its image view is removed from the layout, leaving only the name and the select
 * mark.
 */
package meltavik.best.libfacestickercamera.widget.filterbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import meltavik.best.libfacestickercamera.R;

import java.util.List;

/**
 * 滤镜RecyclerView适配器
 */
public class FilterColorAdapter extends RecyclerView.Adapter<FilterColorAdapter.ColorViewHolder> {

    private final Context context;
    private final List<FilterColorManager.LegacyColorFilterItem> items;
    private OnColorItemClickListener clickListener;


    private int selectedPosition = -1;

    public void setOnItemClickListener(OnColorItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public FilterColorAdapter(Context context, List<FilterColorManager.LegacyColorFilterItem> items, int selectedPosition, boolean selected) {
        this.context = context;
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView selectIcon;
        TextView nameText;
        View selectContainer;


        public ColorViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.img_main);//显示滤镜  底图  滤镜  赞
            selectIcon = (ImageView) itemView.findViewById(R.id.img_select_icon);    //滤镜选中标志
            nameText = (TextView) itemView.findViewById(R.id.text_name);
            FrameLayout frameLayout = (FrameLayout) itemView.findViewById(R.id.ly_container);//主图容器

            selectContainer = itemView.findViewById(R.id.ly_mian);
            selectContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the position written in bind, so it names the item last bound to
                    // this cell.
                    int pos = (int) v.getTag();
                    FilterColorManager.LegacyColorFilterItem item = items.get(pos);
                    if (clickListener != null) {
                        clickListener.onItemClick(v, getAdapterPosition(), item);
                    }
                    // The old cell is redrawn first so its mark is hidden and its image restored,
                    // then the clicked cell so its mark shows.
                    notifyItemChanged(selectedPosition);
                    selectedPosition = getAdapterPosition();
                    notifyItemChanged(selectedPosition);
                }
            });
        }

        public void bind(List<FilterColorManager.LegacyColorFilterItem> items, int position) {
            selectContainer.setTag(position);
            // Positions at or past the list size hide the cell and return before items.get is
            // reached.
            if (position >= items.size()) {
                itemView.setVisibility(View.INVISIBLE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            FilterColorManager.LegacyColorFilterItem item = items.get(position);
            imageView.setImageBitmap(item.getIconBitmap());
            nameText.setText(item.getName());
            // Other positions are reset to no background because holders are recycled: a holder
            // that once showed cell 0 would otherwise keep that background when rebound.
            imageView.setBackgroundResource(position == 0 ? R.drawable.xml_img_sticker_item_none : 0);
            // GONE only when cell 0 is selected. With selectedPosition 0, cell 0 loses its image
            // while cell 3 keeps its image. With selectedPosition 3, every cell shows its image.
            // Resetting to VISIBLE also undoes GONE on a recycled holder.
            imageView.setVisibility(selectedPosition == 0 && selectedPosition == position ? View.GONE : View.VISIBLE);
            if (selectedPosition == position) {
                selectIcon.setVisibility(View.VISIBLE);
            } else {
                selectIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_camera_filter_bar_item, parent, false);
        return new ColorViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {

        holder.bind(items, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Lets the owner move the selection without a click; the listener is not called.
     */
    public void setSelectedPosition(int position) {
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(position);

    }

    public interface OnColorItemClickListener {
        void onItemClick(View view, int position, FilterColorManager.LegacyColorFilterItem item);
    }
}
