/*
 * Feeds the ratio strip its item count, its item layout and one RatioViewHolder per item view. It
 * keeps the CropView and the list of RatioItem entries so that the holders can read entries and
 * change the crop ratio.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.uiview.cropview;

import android.view.View;

import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.BaseRecyclerView;
import com.melralin.libsquare.R;

import java.util.List;

class RatioAdapter extends BaseRecyclerView.ItemHolder.ItemProvider {
    final CropView cropView;
    final List list;

    RatioAdapter(CropView cropView, List list) {
        this.cropView = cropView;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.crop_radio_item;
    }

    @Override
    public BaseRecyclerView.ItemHolder createHolder(View itemView) {
        return new RatioViewHolder(this, itemView);
    }
}
