/*
 * Builds a panel with a two-state toggle and an intensity seek bar, both seeded from the static
 * fields in MakeupStatus.FairStatus so a new panel shows the last saved choice. A toggle click
 * flips the switch's selected state, stores 1 (selected) or 0 in sCurBeautyType, swaps the label
 * and reports the type to the listener. The seek bar moves only its label while dragging; on
 * release it stores the value and sends it to the listener. setListener must be called before the
 * user touches either control, since both handlers call listener directly.
 */
package com.bramerel.editor.makeup.master.libmakeup.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvivex.libmakeup.R;
import com.bramerel.editor.makeup.gesture.listener.IntensityAdjustable;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;

/**
 * <P>活动： 美型功能view</P>
 */
public class OneKeyFairView extends FrameLayout {

    /**
     * Everything is wired here at construction; nothing in initView calls the listener, so setting
     * it later through setListener is enough.
     */
    public OneKeyFairView(Context context) {
        super(context);
        initView();
    }

    /**
     * Read on every toggle click and every drag release, never during construction.
     */
    private IntensityAdjustable listener;

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_one_key_fair, this, true);
        final TextView progressText = (TextView) findViewById(R.id.txt_seekbar_progress);
        final SeekBar seekBar = (SeekBar) findViewById(R.id.seekbar_adjsut_fair_ratio);
        final View switchView = findViewById(R.id.switch_beauty_white_black);
        final TextView beautyText = (TextView) findViewById(R.id.txt_beauty_white_black);

        // 美白选择
        if (MakeupStatus.FairStatus.sCurBeautyType == 1) {
            // Only type 1 shows the switch as selected; any other stored value falls to the
            // unselected branch.
            switchView.setSelected(true);
            beautyText
                    .setText(OneKeyFairView.this.getResources().getText(R.string.makeup_beauty_white));
        } else {
            switchView.setSelected(false);
            beautyText
                    .setText(OneKeyFairView.this.getResources().getText(R.string.makeup_beauty_black));
        }
        switchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch's own selected state is the toggle, so flipping it first lets the
                // check below read the new value.
                switchView.setSelected(!switchView.isSelected());
                if (switchView.isSelected()) {
                    // 美白
                    MakeupStatus.FairStatus.sCurBeautyType = 1;
                    beautyText
                            .setText(OneKeyFairView.this.getResources().getText(R.string.makeup_beauty_white));
                    // Sends a fixed -2 as the second argument and the new type as the third; the
                    // seek-bar path uses the two-argument form instead.
                    listener.applyIntensity(true, -2, 1);
                } else {
                    MakeupStatus.FairStatus.sCurBeautyType = 0;
                    beautyText
                            .setText(OneKeyFairView.this.getResources().getText(R.string.makeup_beauty_black));
                    listener.applyIntensity(true, -2, 0);
                }
            }
        });

        // 进度
        seekBar.setProgress(MakeupStatus.FairStatus.sCurFairProgress);
        progressText.setText(String.valueOf(MakeupStatus.FairStatus.sCurFairProgress));
        // Attached after the bar is seeded from saved state, so that initial value triggers none
        // of these callbacks.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the label follows the drag; state and listener wait for the release, so one
                // drag gives one applyIntensity call.
                progressText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing at 35 stores and sends 35; releasing at 0 stores 0 but sends -1.
                int progress = seekBar.getProgress();
                // Kept static so the next OneKeyFairView opens at this value.
                MakeupStatus.FairStatus.sCurFairProgress = progress;
                // 进度为0时传-1
                listener.applyIntensity(true, progress == 0 ? -1 : progress);
            }
        });
    }

    public void setListener(IntensityAdjustable listener) {
        this.listener = listener;
    }
}
