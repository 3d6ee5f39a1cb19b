/*
 * Eyeliner panel: it supplies the eyeliner material and palette and keeps item, color and slider
 * values in MakeupStatus.EyeLineStatus. Taps, color picks and slider moves go to makeupController
 * in the same pattern as the eyelash panel.
 */
package com.bramerel.editor.makeup.master.libmakeup.view;

import android.content.Context;

import com.bramerel.editor.makeup.provider.ColorSource;
import com.bramerel.editor.makeup.provider.EyelinerColorPalette;
import com.bramerel.editor.makeup.provider.EyelinerMaterial;
import com.bramerel.editor.makeup.provider.MakeupMaterial;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;

/**
 * 眼线的主菜单
 *
 */

public class ChangeEyeLineView extends SeekBarRecyclerPanelView {

    public ChangeEyeLineView(Context context) {
        super(context);
    }

    @Override
    MakeupMaterial getBaseRes() {
        return EyelinerMaterial.getInstance();
    }

    @Override
    protected ColorSource getColorsRes() {
        // Creates a new EyelinerColorPalette on each call, unlike the getInstance lookups the
        // other panels use.
        return new EyelinerColorPalette();
    }

    @Override
    int getThumbSelectedPos() {
        return MakeupStatus.EyeLineStatus.sCurSelectEyeLinePos;
    }

    @Override
    protected int getColorSelectedPos() {
        return MakeupStatus.EyeLineStatus.sCurSelectEyelineColorPos;
    }

    @Override
    protected int getBottomSeekBarProgress() {
        return MakeupStatus.EyeLineStatus.sCurEyelineProgress;
    }

    @Override
    protected void onBottomProgressChanged(int progress) {
        super.onBottomProgressChanged(progress);
        MakeupStatus.EyeLineStatus.sCurEyelineProgress = progress;
        // Saved first, so the stored value and the applied one match.
        makeupController.applyIntensity(true, progress);
    }

    @Override
    public void onItemClick(int p, String colorStr) {
        super.onItemClick(p, colorStr);
        if (p == 0) {
            // Position 0 is sent and stored as -1, and other positions pass unchanged with -2 in
            // the color slot.
            makeupController.applyEffect(true, -1, -2);
        } else {
            makeupController.applyEffect(true, p, -2);
        }
        MakeupStatus.EyeLineStatus.sCurSelectEyeLinePos = (p == 0 ? -1 : p);
        reportEvent("A_MakeupMain_Eyeliner_Click", "eyeliner");
    }

    @Override
    public void onColorSelected(int color) {
        super.onColorSelected(color);
        MakeupStatus.EyeLineStatus.sCurSelectEyelineColorPos = color;
        // The color goes in the second slot with -2 in the item slot.
        makeupController.applyEffect(true, -2, color);
    }

    @Override
    protected void initData() {
        // Base setup runs before EyeLineStatus.initBySkinLevel, so the skin-level defaults are
        // applied last.
        super.initData();
        MakeupStatus.EyeLineStatus.initBySkinLevel();
    }
}
