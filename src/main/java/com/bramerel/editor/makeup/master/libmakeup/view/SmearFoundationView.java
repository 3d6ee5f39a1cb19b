/*
 * Foundation panel built on SeekBarRecyclerPanelView, supplying ColorSwatchCache as its materials
 * and the saved position and progress from MakeupStatus.FoundationStatus. On an item click or a
 * bar change it runs the base handling first, then writes the static field and forwards the value
 * to makeupController. Item 0 is both stored and applied as -1.
 */
package com.bramerel.editor.makeup.master.libmakeup.view;

import android.content.Context;

import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;
import com.bramerel.editor.makeup.provider.ColorSwatchCache;
import com.bramerel.editor.makeup.provider.MakeupMaterial;

/**
 * <P>活动：粉底View</P>
 */
public class SmearFoundationView extends SeekBarRecyclerPanelView {

	public SmearFoundationView(Context context) {
		super(context);
	}

	@Override
	public void onItemClick(int position, String item) {
		// The base class handles the click before the effect is applied.
		super.onItemClick(position, item);
		if (position == 0) {
			makeupController.applyEffect(true, -1);
		} else {
			makeupController.applyEffect(true, position);
		}
		// Position 3 stores and applies 3; position 0 stores and applies -1, so
		// getThumbSelectedPos returns -1 for it.
		MakeupStatus.FoundationStatus.sCurSelectFoundationPos = position == 0 ? -1
		        : position;
		reportEvent("A_MakeupMain_Foundation_Click", "foundation");

	}

	@Override
	MakeupMaterial getBaseRes() {
		return ColorSwatchCache.getInstance();
	}

	@Override
	protected int getBottomSeekBarProgress() {
		return MakeupStatus.FoundationStatus.sCurFoundationProgress;
	}

	@Override
	int getThumbSelectedPos() {
		return MakeupStatus.FoundationStatus.sCurSelectFoundationPos;
	}

	@Override
	protected void onBottomProgressChanged(int progress) {
		super.onBottomProgressChanged(progress);
		MakeupStatus.FoundationStatus.sCurFoundationProgress = progress;
		// Every bar change is saved statically, then sent to the controller.
		makeupController.applyIntensity(true, progress);
	}
}
