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
        // Position 0 means no lip color. It is sent as -1, and the same -1 is stored.
        if (position == 0) {
            presenter.select(true, -1);
        } else {
            presenter.select(true, position);
        }
        MakeupStatus.LipStickStatus.sCurSelectLipColorPos = position == 0 ? -1 : position;
        trackEvent("A_MakeupMain_Lipcolor_Click", "lipcolor");
    }

    @Override
    MakeupMaterial getBaseRes() {
        return LipRes.getInstance();
    }

    /**
     * The bar's starting value comes from the shared lipstick state.
     */
    @Override
    protected int getBottomSeekBarProgress() {
        return MakeupStatus.LipStickStatus.sCurLipstickColorProgress;
    }

    @Override
    int getThumbSelectedPos() {
        return MakeupStatus.LipStickStatus.sCurSelectLipColorPos;
    }

    @Override
    protected void setBottomSeekBarProgress(int progress) {
        super.setBottomSeekBarProgress(progress);
        // Every bar change is forwarded to the presenter after the base class handles it.
        presenter.setProgress( true, progress);
    }
}
