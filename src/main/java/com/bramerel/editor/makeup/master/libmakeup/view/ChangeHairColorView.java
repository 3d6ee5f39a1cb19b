/*
 * Hair color panel: the top slider saves and applies color progress in the first applyIntensity
 * slot, and the bottom slider saves brightness in the second. A nonzero thumbnail tap applies the
 * item one position lower, notifies the first-show hint listener, and saves the tapped position in
 * MakeupStatus.HairColorStatus.
 */
package com.bramerel.editor.makeup.master.libmakeup.view;

import android.content.Context;

import com.bramerel.editor.makeup.provider.HairColorThumbs;
import com.bramerel.editor.makeup.provider.MakeupMaterial;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;

/**
 * 头发颜色的主菜单
 *
 */

public class ChangeHairColorView extends SeekBarRecyclerPanelView {

    public ChangeHairColorView(Context context) {
        super(context);
    }

    @Override
    MakeupMaterial getBaseRes() {
        return HairColorThumbs.getInstance();
    }

    @Override
    int getThumbSelectedPos() {
        return MakeupStatus.HairColorStatus.sCurSelectHairColorPos;
    }

    @Override
    protected int getTopSeekBarProgress() {
        return MakeupStatus.HairColorStatus.sCurHairColorProgress;
    }

    @Override
    protected int getBottomSeekBarProgress() {
        return MakeupStatus.HairColorStatus.sCurHairBrightnessProgress;
    }

    @Override
    protected void onTopProgressChanged(int progress) {
        super.onTopProgressChanged(progress);
        MakeupStatus.HairColorStatus.sCurHairColorProgress = progress;
        // The other slot is -2, so each slider call names one value.
        makeupController.applyIntensity(true, progress, -2);
    }

    @Override
    protected void onBottomProgressChanged(int progress) {
        super.onBottomProgressChanged(progress);
        MakeupStatus.HairColorStatus.sCurHairBrightnessProgress = progress;
        makeupController.applyIntensity(true, -2, progress);
    }

    @Override
    public void onItemClick(int p, String colorStr) {
        super.onItemClick(p, colorStr);
        if (p == 0) {
            // Position 0 sends -1 and stores -1.
            makeupController.applyEffect(true, -1);
        } else {
            // The controller gets p - 1 while p itself is stored, e.g. tapping 3 applies item 2
            // and saves 3.
            makeupController.applyEffect(true, p - 1);
            // There is no null check, so setOnFirstShowHintListener must run before the first
            // nonzero tap.
            firstShowHintListener.onSelected();
        }
        MakeupStatus.HairColorStatus.sCurSelectHairColorPos = (p == 0 ? -1 : p);
        reportEvent("A_MakeupMain_HairColor_Click", "haircolor");
    }

    private SelectStickerView.OnSelectedListener firstShowHintListener;

    /**
     * Stores the listener that onItemClick calls after each nonzero tap.
     */
    public void setOnFirstShowHintListener(SelectStickerView.OnSelectedListener firstShowHintListener) {
        this.firstShowHintListener = firstShowHintListener;
    }
}
