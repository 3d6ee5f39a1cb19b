/*
 * Wig panel with two lists: the base class's hairstyle thumbnails and a horizontal color list,
 * each tap forwarded to makeupController. Style, color and both slider values are kept in static
 * MakeupStatus.WigStatus fields, and the getters read them back when the panel is rebuilt. Picking
 * a new style resets the color choice to item 0, and the bottom and top sliders drive style and
 * color intensity.
 */
package com.bramerel.editor.makeup.master.libmakeup.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.obvivex.libmakeup.R;
import com.bramerel.editor.makeup.adapter.WigColorAdapter;
import com.bramerel.editor.makeup.provider.GradientThumbMaterial;
import com.bramerel.editor.makeup.provider.MakeupMaterial;
import com.bramerel.editor.makeup.provider.WigMaterial;
import com.bramerel.editor.makeup.facetransform.StickerTouchManager;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;

public class ChangeWigView extends BaseMakeupItemView implements WigColorAdapter.OnWigColorClickListener {
    private WigColorAdapter colorAdapter;

    public ChangeWigView(Context context) {
        super(context);
    }

    @Override
    protected void initThumbList() {
        // After the base setup, change animations on the color list are turned off so
        // setSelectedPosition rebinds items without a cross-fade; the cast expects the list's item
        // animator to be a SimpleItemAnimator.
        super.initThumbList();
        ((SimpleItemAnimator) views.wigList.getItemAnimator()).setSupportsChangeAnimations(false);
        views.wigList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        colorAdapter = new WigColorAdapter(getContext(), GradientThumbMaterial.getInstance());
        colorAdapter.setFirstBackground(R.drawable.first_item_select);
        colorAdapter.setSelectedBackground(R.drawable.item_select_bg);
        views.wigList.setAdapter(colorAdapter);
        colorAdapter.setOnColorClickListener(this);

        // A stored -1 means no color is chosen, and that is shown by highlighting item 0.
        if (MakeupStatus.WigStatus.sCurSelectWigColorPos == -1) {
            colorAdapter.setSelectedPosition(0);
            views.wigList.smoothScrollToPosition(0);
        } else {
            colorAdapter.setSelectedPosition(MakeupStatus.WigStatus.sCurSelectWigColorPos);
            views.wigList.smoothScrollToPosition(MakeupStatus.WigStatus.sCurSelectWigColorPos);
        }
    }

    @Override
    MakeupMaterial getBaseRes() {
        return WigMaterial.getInstance();
    }

    @Override
    public void onItemClick(int position, String name) {
        super.onItemClick(position, name);

        // Item 0 removes the wig: intensity resets to 50 in both the status and the slider, and -1
        // goes to applyEffect, while the stored color choice is left as it was.
        if (position == 0) {
            MakeupStatus.WigStatus.sCurWigProgress = 50;
            views.seekBar.setProgress(50);
            makeupController.applyEffect(true, -1);
        } else {
            // Any other style drops the color back to item 0 and sends -1 as the color argument.
            MakeupStatus.WigStatus.sCurSelectWigColorPos = -1;
            colorAdapter.setSelectedPosition(0);
            views.wigList.scrollToPosition(0);
            makeupController.applyEffect(true, position, -1);
        }
        MakeupStatus.WigStatus.sCurSelectWigPos = position == 0 ? -1 : position;

        logEvent("A_MakeupMain_HairStyle_Click", "hairstyle_list");
    }

    @Override
    protected int getBottomSeekBarProgress() {
        return MakeupStatus.WigStatus.sCurWigProgress;
    }

    @Override
    protected int getTopSeekBarProgress() {
        return MakeupStatus.WigStatus.sCurWigColorProgress;
    }

    @Override
    int getThumbSelectedPos() {
        return MakeupStatus.WigStatus.sCurSelectWigPos;
    }

    @Override
    protected int getColorSelectedPos() {
        return MakeupStatus.WigStatus.sCurSelectWigColorPos;
    }

    @Override
    protected void onBottomSeekChanged(int progress) {
        super.onBottomSeekChanged(progress);
        MakeupStatus.WigStatus.sCurWigProgress = progress;
        makeupController.applyIntensity(true, -2, progress);
    }

    @Override
    protected void onTopSeekChanged(int progress) {
        super.onTopSeekChanged(progress);
        MakeupStatus.WigStatus.sCurWigColorProgress = progress;
        makeupController.applyIntensity(true, progress);
    }

    /**
     * Color list callback: item 0 is stored as -1, and any other item is stored as is, but the
     * index sent to applyEffect is one lower; tapping item 3 stores 3 and sends 2.
     */
    @Override
    public void onItemClick(int position) {
        if (position == 0) {
            MakeupStatus.WigStatus.sCurSelectWigColorPos = -1;
        } else {
            MakeupStatus.WigStatus.sCurSelectWigColorPos = position;
        }
        colorAdapter.setSelectedPosition(position);
        if (position == 0) {
            makeupController.applyEffect(true, -2, -1);
        } else {
            makeupController.applyEffect(true, -2, position -1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Setting the listener to null means the shared StickerTouchManager instance no longer
        // calls back into this detached panel.
        makeupController.stop();
        StickerTouchManager.getInstance(getContext()).setSelectionChangeListener(null);
    }

}
