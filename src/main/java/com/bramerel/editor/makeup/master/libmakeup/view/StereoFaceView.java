/*
 * Face-contour panel built on SeekBarRecyclerPanelView, supplying FaceContourMaterials as its
 * materials and the saved selection and progress from MakeupStatus.StereoFaceStatus. An item click
 * runs the base handling, applies the position with item 0 sent as -1, saves it and reports a
 * contour event. Unlike the lip and foundation panels, it applies effects through a three-argument
 * call with -2 as the last argument.
 */
package com.bramerel.editor.makeup.master.libmakeup.view;

import android.content.Context;

import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;
import com.bramerel.editor.makeup.provider.FaceContourMaterials;
import com.bramerel.editor.makeup.provider.MakeupMaterial;

public class StereoFaceView extends SeekBarRecyclerPanelView {
    public StereoFaceView(Context context) {
        super(context);
    }

    @Override
    public void onItemClick(int position, String item) {
        super.onItemClick(position,item);
        if (position == 0) {
            // Item 0 is sent as -1, with the same trailing -2 that the other branch uses.
            makeupController.applyEffect(true, -1, -2);
        } else {
            makeupController.applyEffect(true, position, -2);
        }
        // Saved with the same mapping, so position 4 stores 4 and position 0 stores -1.
        MakeupStatus.StereoFaceStatus.sCurSelectStereoFacePos = position == 0 ? -1 : position;
        reportEvent("A_MakeupMain_Contour_Click", "contour");
    }

    @Override
    MakeupMaterial getBaseRes() {
        // Supplies the thumbnail materials the base list shows.
        return FaceContourMaterials.getInstance();
    }

    @Override
    protected int getBottomSeekBarProgress() {
        return MakeupStatus.StereoFaceStatus.sCurStereoFaceProgress;
    }

    @Override
    int getThumbSelectedPos() {
        return MakeupStatus.StereoFaceStatus.sCurSelectStereoFacePos;
    }

    @Override
    protected void onBottomProgressChanged(int progress) {
        super.onBottomProgressChanged(progress);
        MakeupStatus.StereoFaceStatus.sCurStereoFaceProgress = progress;
        // Forwarded only after the new value has been stored.
        makeupController.applyIntensity(true, progress);
    }
}
