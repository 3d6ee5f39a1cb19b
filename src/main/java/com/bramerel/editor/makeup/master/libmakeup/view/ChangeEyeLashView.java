/*
 * Eyelash panel: it supplies the eyelash material and an eye-shadow palette and keeps item, color
 * and bottom slider values in MakeupStatus.EyeLashStatus. Taps call the two-argument applyEffect,
 * and the slider calls the one-argument applyIntensity.
 */
package com.bramerel.editor.makeup.master.libmakeup.view;

import android.content.Context;

import com.bramerel.editor.makeup.provider.ColorSource;
import com.bramerel.editor.makeup.provider.EyelashMaterial;
import com.bramerel.editor.makeup.provider.EyeShadowColorPalette;
import com.bramerel.editor.makeup.provider.MakeupMaterial;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;

/**
 * 眼睫毛的的主菜单
 *
 */

public class ChangeEyeLashView extends SeekBarRecyclerPanelView {

    public ChangeEyeLashView(Context context) {
        super(context);
    }

    @Override
    MakeupMaterial getBaseRes() {
        return EyelashMaterial.getInstance();
    }

    @Override
    protected ColorSource getColorsRes() {
        return EyeShadowColorPalette.getInstance();
    }

    @Override
    int getThumbSelectedPos() {
        return MakeupStatus.EyeLashStatus.sCurSelectEyeLashPos;
    }

    @Override
    protected int getColorSelectedPos() {
        return MakeupStatus.EyeLashStatus.sCurSelectEyelashColorPos;
    }

    @Override
    protected int getBottomSeekBarProgress() {
        return MakeupStatus.EyeLashStatus.sCurEyelashProgress;
    }


    @Override
    protected void onBottomProgressChanged(int progress) {
        super.onBottomProgressChanged(progress);
        MakeupStatus.EyeLashStatus.sCurEyelashProgress = progress;
        // Saved after super and before applying, so a rebuilt panel shows the last applied value.
        makeupController.applyIntensity(true, progress);
    }

    @Override
    public void onItemClick(int p, String colorStr) {
        super.onItemClick(p, colorStr);
        // Position 0 maps to -1 for both the controller call and the stored position. Other
        // positions pass unchanged with -2 in the color slot.
        if (p == 0) {
            makeupController.applyEffect(true, -1, -2);
        } else {
            makeupController.applyEffect(true, p, -2);
        }
        MakeupStatus.EyeLashStatus.sCurSelectEyeLashPos = (p == 0 ? -1 : p);
        reportEvent("A_MakeupMain_Eyelashes_Click", "eyelashes");

    }

    @Override
    public void onColorSelected(int color) {
        super.onColorSelected(color);
        MakeupStatus.EyeLashStatus.sCurSelectEyelashColorPos = color;
        // The color goes in the second slot with -2 first, the reverse of onItemClick.
        makeupController.applyEffect(true, -2, color);
    }

    @Override
    protected void initData() {
        // Replaces super.initData without calling it, so EyeLashStatus.initBySkinLevel is the only
        // setup done here.
        MakeupStatus.EyeLashStatus.initBySkinLevel();
    }
}
