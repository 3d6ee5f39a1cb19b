/*
 * Binds one RatioItem to an icon and a label. On click it sends the item's ratio to the crop image
 * view through the adapter's CropView.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.uiview.cropview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.BaseRecyclerView;
import com.melralin.libsquare.R;

class RatioViewHolder extends BaseRecyclerView.ItemHolder {
    final RatioAdapter adapter;

    ImageView imageView;
    TextView labelView;

    RatioViewHolder(RatioAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

    @Override
    protected void initViews() {
        imageView = itemView.findViewById(R.id.imageView);
        labelView = itemView.findViewById(R.id.textView);
    }

    @Override
    protected void bind(int position) {
        // The position indexes the adapter's list; because the list is untyped, each read is cast
        // to RatioItem.
        imageView.setImageResource(((CropView.RatioItem) adapter.list.get(position)).getResId());
        labelView.setText(((CropView.RatioItem) adapter.list.get(position)).getLabel());
    }

    @Override
    protected void onItemClicked(int position) {
        // Reaches through CropView's package-private binding. For example, tapping 4:3 passes 4f /
        // 3, about 1.33.
        adapter.cropView.binding.cropImageView.setFloatRationWH(((CropView.RatioItem) adapter.list.get(position)).getRatio());
    }

    @Override
    protected void onSelected() {
        // The icon and the label change their selected state together, so the two stay in step.
        imageView.setSelected(true);
        labelView.setSelected(true);
    }

    @Override
    protected void onDeselected() {
        imageView.setSelected(false);
        labelView.setSelected(false);
    }
}
