/*
 * Lip-color panel built on SeekBarRecyclerPanelView, supplying LipRes as its materials and the
 * saved selection and progress from MakeupStatus.LipStickStatus. An item click runs the base
 * handling, applies the position with item 0 sent as -1, saves it and reports a lipcolor event.
 * Bar changes follow the same pattern, storing progress and forwarding it to makeupController.
 */
package com.bramerel.editor.makeup.master.libmakeup.view;

import android.content.Context;

import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;
import com.bramerel.editor.makeup.provider.LipRes;
import com.bramerel.editor.makeup.provider.MakeupMaterial;

/**
 * <P>活动：唇彩</P>
 */
public class SmearLipstickView extends SeekBarRecyclerPanelView {
    public SmearLipstickView(Context context) {
        super(context);
    }

    @Override
    public void onItemClick(int position, String item) {
        super.onItemClick(position, item);
        // Item 0 is the no-color entry and is sent to the controller as -1.
        if (position == 0) {
            makeupController.applyEffect(true, -1);
        } else {
            makeupController.applyEffect(true, position);
        }
        // Stored with the same mapping as the value applied above, so position 2 stores 2 and
        // position 0 stores -1.
        MakeupStatus.LipStickStatus.sCurSelectLipColorPos = position == 0 ? -1 : position;
        reportEvent("A_MakeupMain_Lipcolor_Click", "lipcolor");
    }

    @Override
    MakeupMaterial getBaseRes() {
        // Supplies the thumbnail materials the base list shows.
        return LipRes.getInstance();
    }

    @Override
    protected int getBottomSeekBarProgress() {
        return MakeupStatus.LipStickStatus.sCurLipstickColorProgress;
    }

    @Override
    int getThumbSelectedPos() {
        // Returns -1 when item 0 was last chosen.
        return MakeupStatus.LipStickStatus.sCurSelectLipColorPos;
    }

    @Override
    protected void onBottomProgressChanged(int progress) {
        super.onBottomProgressChanged(progress);
        // Every bar change is stored and forwarded to the presenter after the base class handles it.
        MakeupStatus.LipStickStatus.sCurLipstickColorProgress = progress;
        makeupController.applyIntensity(true, progress);
    }
}
