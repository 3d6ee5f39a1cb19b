/*
 * A bottom strip that inflates its layout and fills a ResImageLayout with a fresh CropItemList
 * adapter on every show, then disposes it on hide. Item clicks pass through ItemClickForwarder to
 * whatever listener is currently set, so a listener given after construction still receives them.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.view.crop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvivex.libbeautycommon.R;

import org.obvivex.lib.resource.adapter.ResImageAdapter;
import org.obvivex.lib.resource.view.ResImageLayout;

public class CropBottomBar extends RelativeLayout {

    private ResImageAdapter adapter;
    private ResImageLayout imageLayout;
    private Context context;
    public ResImageLayout.OnItemClickListener itemClickListener;

    public CropBottomBar(Context context) {
        super(context);
        init(context);
    }

    public CropBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_crop_bar, this, true);
        this.context = context;

        imageLayout = (ResImageLayout) findViewById(R.id.bottomImageLayout);
        // The forwarder reads the field on each click, so null or a later replacement are both
        // handled.
        imageLayout.itemClickListener = new ItemClickForwarder();
    }

    public void hide() {
        // After the first hide the adapter is null, so later hides only set visibility.
        if (adapter != null) {
            adapter.dispose();
            adapter = null;
            imageLayout.setAdapter(null);
        }

        // INVISIBLE keeps the strip's space in the layout.
        setVisibility(INVISIBLE);
    }

    public void show() {
        // Any earlier adapter is disposed first so repeated shows don't leave one undisposed.
        if (adapter != null) {
            adapter.dispose();
            adapter = null;
        }

        adapter = new CropItemList(context);
        adapter.setItemSize(58, 58);
        adapter.setSelectedPosition(-1);

        imageLayout.setSelectImageLocation(1);
        imageLayout.setAdapter(adapter);
        setVisibility(VISIBLE);
    }

    public void setItemClickListener(ResImageLayout.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private class ItemClickForwarder implements ResImageLayout.OnItemClickListener {
        @Override
        public void onItemClick(View view, int pos, String name) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, pos, name);
            }
        }
    }

}
