/*
 * Shows colour-filter items in a RecyclerView, each cell with its icon, its name and a select mark
 * that is visible only on the selected position. A click reads the cell's tag and hands that item
 * to the listener as a FilterRes together with getAdapterPosition. It then redraws the previous
 * and the new selected cells. The selected position starts from the constructor argument and
 * afterwards changes only through clicks.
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

import org.obvivex.instafilter.resource.FilterRes;
import org.obvivex.lib.util.PreferenceUtil;

/**
 * 滤镜RecyclerView适配器
 */

public class FilterBarAdapter extends RecyclerView.Adapter<FilterBarAdapter.BarViewHolder> {

    private final Context context;
    private final List<FilterColorManager.LegacyColorFilterItem> items;
    private OnBarItemClickListener clickListener;


    private int selectedPosition = -1;

    public void setOnItemClickListener(OnBarItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public FilterBarAdapter(Context context, List<FilterColorManager.LegacyColorFilterItem> items, int selectedPosition, boolean selected) {
        this.context = context;
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    class BarViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView selectIcon;
        TextView nameText;
        View selectContainer;


        public BarViewHolder(View itemView) {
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
                    FilterRes item = (FilterRes) items.get(pos);

                    if (clickListener != null) {
                        clickListener.onItemClick(v, getAdapterPosition(), item);
                    }
                    // The old cell is redrawn first so its select mark is hidden, then the clicked
                    // cell so its mark is shown; both go through bind again.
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
            PreferenceUtil.get(context, "camera_filterbar_icon_like", "" + item.getName());

            imageView.setImageBitmap(item.getIconBitmap());
            nameText.setText(item.getName());
            // Only the select mark reflects the selection; the icon bitmap is the same whether or
            // not the cell is selected.
            if (selectedPosition == position) {
                selectIcon.setVisibility(View.VISIBLE);

            } else {
                selectIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public BarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cell keeps the width given in its layout file; nothing here resizes it.
        View v = LayoutInflater.from(context).inflate(R.layout.view_camera_filter_bar_item, parent, false);
        return new BarViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BarViewHolder holder, int position) {

        holder.bind(items, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnBarItemClickListener {
        void onItemClick(View view, int position, FilterRes filter);
    }
}
