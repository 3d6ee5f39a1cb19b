/*
 * Double-eyelid panel: it has a thumbnail list and one bottom slider, both saved in
 * MakeupStatus.EyeLidStatus and sent to makeupController. It has no color palette override.
 */
package com.bramerel.editor.makeup.master.libmakeup.view;

import android.content.Context;

import com.bramerel.editor.makeup.provider.EyelidMaterial;
import com.bramerel.editor.makeup.provider.MakeupMaterial;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;

/**
 * 双眼皮的主菜单
 *
 */

public class ChangeEyeLidView extends SeekBarRecyclerPanelView {
    public ChangeEyeLidView(Context context) {
        super(context);
    }

    @Override
    MakeupMaterial getBaseRes() {
        return EyelidMaterial.getInstance();
    }

    @Override
    int getThumbSelectedPos() {
        return MakeupStatus.EyeLidStatus.sCurSelectEyelidPos;
    }

    @Override
    protected int getBottomSeekBarProgress() {
        return MakeupStatus.EyeLidStatus.sCurEyelidProgress;
    }


    @Override
    protected void onBottomProgressChanged(int progress) {
        super.onBottomProgressChanged(progress);
        MakeupStatus.EyeLidStatus.sCurEyelidProgress = progress;
        // Single-slot applyIntensity is used because this panel has one slider.
        makeupController.applyIntensity(true, progress);
    }

    @Override
    public void onItemClick(int p, String colorStr) {
        super.onItemClick(p, colorStr);
        // Tapping 0 sends -1 and stores -1. Tapping 4 sends 4 with -2 in the second slot and
        // stores 4.
        if (p == 0) {
            makeupController.applyEffect(true, -1, -2);
        } else {
            makeupController.applyEffect(true, p, -2);
        }
        MakeupStatus.EyeLidStatus.sCurSelectEyelidPos = (p == 0 ? -1 : p);
        reportEvent("A_MakeupMain_DoubleEyelid_Click", "DoubleEyelid");
    }
}
