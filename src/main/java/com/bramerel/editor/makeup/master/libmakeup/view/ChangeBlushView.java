/*
 * Blush panel on the shared seek-bar-and-list panel: it supplies the blush material, a palette and
 * the saved picks from MakeupStatus.BlushStatus, and turns item taps, color picks and bottom
 * slider moves into makeupController calls. Each handler writes its value back into BlushStatus,
 * so the getters return it when the panel is rebuilt.
 */
package com.bramerel.editor.makeup.master.libmakeup.view;

import android.content.Context;

import com.bramerel.editor.makeup.provider.BlushMaterial;
import com.bramerel.editor.makeup.provider.ColorSource;
import com.bramerel.editor.makeup.provider.LipColorPalette;
import com.bramerel.editor.makeup.provider.MakeupMaterial;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;

/**
 * 腮红主菜单
 *
 */

public class ChangeBlushView extends SeekBarRecyclerPanelView {
    public ChangeBlushView(Context context) {
        super(context);
    }

    @Override
    MakeupMaterial getBaseRes() {
        return BlushMaterial.getInstance();
    }

    @Override
    protected ColorSource getColorsRes() {
        return LipColorPalette.getInstance();
    }

    @Override
    int getThumbSelectedPos() {
        return MakeupStatus.BlushStatus.sCurSelectBlushPos;
    }

    @Override
    protected int getColorSelectedPos() {
        return MakeupStatus.BlushStatus.sCurSelectBlushColorPos;
    }

    @Override
    protected int getBottomSeekBarProgress() {
        return MakeupStatus.BlushStatus.sCurBlushProgress;
    }

    @Override
    public void onBottomProgressChanged(int progress) {
        // Saved before applying so getBottomSeekBarProgress returns the same value on the next
        // refresh.
        MakeupStatus.BlushStatus.sCurBlushProgress = progress;
        makeupController.applyIntensity(true, progress);
    }

    @Override
    public void onItemClick(int p, String colorStr) {
        super.onItemClick(p, colorStr);
        // Thumbnail 0 is sent and stored as -1, and other positions pass through, e.g. tapping 3
        // calls applyEffect(true, 3, -2) and stores 3.
        if (p == 0) {
            makeupController.applyEffect(true, -1, -2);
        } else {
            makeupController.applyEffect(true, p, -2);
        }
        MakeupStatus.BlushStatus.sCurSelectBlushPos = (p == 0 ? -1 : p);
        reportEvent("A_MakeupMain_Blush_Click", "blush");
    }

    @Override
    public void onColorSelected(int color) {
        super.onColorSelected(color);
        MakeupStatus.BlushStatus.sCurSelectBlushColorPos = color;
        // Here -2 fills the item slot, the reverse of onItemClick, which sends -2 in the color
        // slot.
        makeupController.applyEffect(true, -2, color);
    }
}
