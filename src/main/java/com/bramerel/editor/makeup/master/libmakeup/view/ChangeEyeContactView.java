/*
 * Eye contact panel: it applies a chosen item through the one-argument applyEffect and drives two
 * sliders saved in MakeupStatus.EyeContactStatus. The top slider value goes to the first
 * applyIntensity slot and the bottom value to the second.
 */
package com.bramerel.editor.makeup.master.libmakeup.view;

import android.content.Context;

import com.bramerel.editor.makeup.provider.ColorSource;
import com.bramerel.editor.makeup.provider.EyeContactMaterial;
import com.bramerel.editor.makeup.provider.MakeupMaterial;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;

/**
 * 美瞳主菜单
 *
 */

public class ChangeEyeContactView extends SeekBarRecyclerPanelView {
    public ChangeEyeContactView(Context context) {
        super(context);
    }

    @Override
    MakeupMaterial getBaseRes() {
        return EyeContactMaterial.getInstance();
    }

    @Override
    protected ColorSource getColorsRes() {
        // Returns null instead of a palette, and this class has no color-pick handler.
        return null;
    }

    @Override
    int getThumbSelectedPos() {
        return MakeupStatus.EyeContactStatus.sCurSelectEyeContactPos;
    }

    @Override
    protected int getTopSeekBarProgress() {
        return MakeupStatus.EyeContactStatus.sCurEyeContactColorProgress;
    }

    @Override
    protected int getBottomSeekBarProgress() {
        return MakeupStatus.EyeContactStatus.sCurEyeContactSizeProgress;
    }

    @Override
    protected void onTopProgressChanged(int progress) {
        // Super runs first, then the value is saved, then applied with -2 in the other slot.
        super.onTopProgressChanged(progress);
        MakeupStatus.EyeContactStatus.sCurEyeContactColorProgress = progress;
        makeupController.applyIntensity(true, progress, -2);
    }

    @Override
    public void onBottomProgressChanged(int progress) {
        super.onBottomProgressChanged(progress);
        MakeupStatus.EyeContactStatus.sCurEyeContactSizeProgress = progress;
        makeupController.applyIntensity(true, -2, progress);
    }

    @Override
    public void onItemClick(int p, String colorStr) {
        super.onItemClick(p, colorStr);
        if (p == 0) {
            // Position 0 is sent and stored as -1, and the item is applied without a color
            // argument.
            makeupController.applyEffect(true, -1);
        } else {
            makeupController.applyEffect(true, p);
        }
        MakeupStatus.EyeContactStatus.sCurSelectEyeContactPos = (p == 0 ? -1 : p);
        reportEvent("A_MakeupMain_Eyecolor_Click", "eyecolor");

    }
}
