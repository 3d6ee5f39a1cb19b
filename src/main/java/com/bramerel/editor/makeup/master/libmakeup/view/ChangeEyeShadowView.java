/*
 * Eye-shadow panel: it applies items with the one-argument applyEffect and one bottom slider
 * through applyIntensity, saving both in MakeupStatus.EyeShadowStatus. It overrides no palette.
 */
package com.bramerel.editor.makeup.master.libmakeup.view;

import android.content.Context;

import com.bramerel.editor.makeup.provider.EyeshadowMaterial;
import com.bramerel.editor.makeup.provider.MakeupMaterial;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;

/**
 * 眼影的的主菜单
 *
 */

public class ChangeEyeShadowView extends SeekBarRecyclerPanelView {

    public ChangeEyeShadowView(Context context) {
        super(context);
    }

    @Override
    MakeupMaterial getBaseRes() {
        return EyeshadowMaterial.getInstance();
    }

    @Override
    int getThumbSelectedPos() {
        return MakeupStatus.EyeShadowStatus.sCurSelectEyeShadowPos;
    }

    @Override
    protected int getBottomSeekBarProgress() {
        return MakeupStatus.EyeShadowStatus.sCurEyeshadowProgress;
    }

    @Override
    protected void onBottomProgressChanged(int progress) {
        super.onBottomProgressChanged(progress);
        MakeupStatus.EyeShadowStatus.sCurEyeshadowProgress = progress;
        // The value is saved before being applied, so later refreshes show the same progress.
        makeupController.applyIntensity(true, progress);

    }

    @Override
    public void onItemClick(int p, String colorStr) {
        super.onItemClick(p, colorStr);
        if (p == 0) {
            // Tapping 0 sends -1 and stores -1, and other positions are passed and stored
            // unchanged.
            makeupController.applyEffect(true, -1);
        } else {
            makeupController.applyEffect(true, p);
        }
        MakeupStatus.EyeShadowStatus.sCurSelectEyeShadowPos = (p == 0 ? -1 : p);
        reportEvent("A_MakeupMain_Eyeshadow_Click", "eyeshadow");

    }

    @Override
    protected void initData() {
        super.initData();
        // Runs after super.initData, so the skin-level defaults override whatever base setup
        // leaves.
        MakeupStatus.EyeShadowStatus.initBySkinLevel();
    }
}
