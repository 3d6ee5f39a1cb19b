/*
 * Shows beauty-filter items in a horizontal RecyclerView and tracks one selected position. A click
 * on a cell writes its index to CameraMakeupStatus.BeautyFilterStatus.filterIndex, tells the
 * registered listener, and redraws the old and the new selected cells. Cell 0 does not follow the
 * selection. Its picture instead shows whether any of the jaw, zero, v, cheek or shrink levels has
 * left its default, and refreshLockState redraws it when that answer changes.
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
import meltavik.best.libfacestickercamera.data.CameraMakeupStatus;
import meltavik.best.libfacestickercamera.data.ZeroDefaults;
import meltavik.best.libfacestickercamera.data.ZeroDefaultsV;
import meltavik.best.libfacestickercamera.data.JawDefaults;
import meltavik.best.libfacestickercamera.data.CheekDefaults;
import meltavik.best.libfacestickercamera.data.ShrinkDefaults;

import java.util.List;

import org.obvivex.lib.util.ScreenInfoUtil;

/**
 * 美颜调色RecyclerView适配器
 */

public class BeautyFilterAdapter extends RecyclerView.Adapter<BeautyFilterAdapter.BeautyViewHolder> {

    private final Context context;
    private final List<FilterBeautyManager.BeautyFilterItem> items;
    private OnBeautyItemClickListener clickListener;


    private int selectedPosition = -1;

    public void setOnItemClickListener(OnBeautyItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public BeautyFilterAdapter(Context context, List<FilterBeautyManager.BeautyFilterItem> items, int selectedPosition, boolean selected) {
        this.context = context;
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    class BeautyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameText;
        View selectContainer;


        public BeautyViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.img_main);//显示滤镜  底图  滤镜  赞
            nameText = (TextView) itemView.findViewById(R.id.text_name);
            FrameLayout frameLayout = (FrameLayout) itemView.findViewById(R.id.ly_container);//主图容器
            selectContainer = itemView.findViewById(R.id.ly_mian);
            selectContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the tag written in bind, so the item looked up is
                    // the one last bound to this cell, while the listener receives
                    // getAdapterPosition.
                    int pos = (int) v.getTag();
                    FilterBeautyManager.BeautyFilterItem item = items.get(pos);
                    CameraMakeupStatus.BeautyFilterStatus.filterIndex = pos;
                    if (clickListener != null) {
                        clickListener.onItemClick(v, getAdapterPosition(), item);
                    }
                    // The previous cell is redrawn first so it drops back to its normal icon, then
                    // the clicked cell is redrawn with its selected bitmap.
                    notifyItemChanged(selectedPosition);
                    selectedPosition = getAdapterPosition();
                    notifyItemChanged(selectedPosition);

                }
            });
        }

        public void bind(List<FilterBeautyManager.BeautyFilterItem> items, int position) {
            selectContainer.setTag(position);
            // Positions at or past the list size leave the cell invisible and return before
            // items.get is reached.
            if (position >= items.size()) {
                itemView.setVisibility(View.INVISIBLE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            FilterBeautyManager.BeautyFilterItem item = items.get(position);
            // Cell 0 ignores selectedPosition; beautyUnlocked records which picture it was last
            // drawn with, so refreshLockState can tell whether that picture is stale.
            if (position == 0) {
                if(isFilterUnlocked()) {
                    beautyUnlocked = true;
                    imageView.setImageBitmap(item.getIconBitmap());
                } else {
                    beautyUnlocked = false;
                    imageView.setImageBitmap(item.getSelectedBitmap());
                }
                nameText.setText(item.getName());
            } else {
                nameText.setText(item.getName());
                if(selectedPosition == position) {
                    imageView.setImageBitmap(item.getSelectedBitmap());
                } else {
                    imageView.setImageBitmap(item.getIconBitmap());
                }
            }
        }
    }

    /**
     * Only cell 0's bind writes this, so one field serves all holders; it is false until cell 0 is
     * first bound.
     */
    private boolean beautyUnlocked = false;
    // true when any beauty parameter differs from its default value
    private boolean isFilterUnlocked() {
        return JawDefaults.jawLevel != 40 ||
                ZeroDefaults.zeroLevel != 0 ||
                ZeroDefaultsV.vLevel != 0 ||
                CheekDefaults.cheekLevel != 40 ||
                ShrinkDefaults.faceShrink != 50;
    }

    @Override
    public BeautyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_camera_makeupfilter_bar_item, parent, false);

        // Sized so about five and a half cells fit across the screen, for example 1080 / 5.5 =
        // 196.36, truncated to 196 pixels, set on the inflated layout params before the holder is
        // built.
        float width = ScreenInfoUtil.getScreenWidth(context) / 5.5f ;
        v.getLayoutParams().width = (int)width;
        return new BeautyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BeautyViewHolder holder, int position) {

        holder.bind(items, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Same two-step redraw as a click, but the listener is not called and filterIndex is left
     * unchanged.
     */
    public void setSelectedPosition(int position) {
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(position);
    }

    /**
     * Call after the levels change: if jawLevel moves from 40 to 45 while cell 0 was drawn in the
     * default state, isFilterUnlocked turns true, differs from the stored false, and only cell 0
     * is redrawn.
     */
    public void refreshLockState() {
        if(beautyUnlocked != isFilterUnlocked()) {
            notifyItemChanged(0);
        }
    }

    public interface OnBeautyItemClickListener {
        void onItemClick(View view, int position, FilterBeautyManager.BeautyFilterItem item);
    }
}
