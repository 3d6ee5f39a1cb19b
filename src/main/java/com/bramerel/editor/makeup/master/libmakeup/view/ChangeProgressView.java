/*
 * Standalone intensity slider: it shows a ProgressStatus's first progress value and, on each
 * change, writes it back, updates the label and forwards it to an IntensityAdjustable callback.
 * Zero is turned into -1 both in the status and in the callback.
 */
package com.bramerel.editor.makeup.master.libmakeup.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvivex.libmakeup.R;
import com.bramerel.editor.makeup.gesture.listener.IntensityAdjustable;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;

public class ChangeProgressView extends FrameLayout {

    private IntensityAdjustable callback;

    public ChangeProgressView(Context context, final MakeupStatus.ProgressStatus status) {
        super(context);

        // The layout is inflated into this FrameLayout, so the findViewById calls below find its
        // children.
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_change_progress, this, true);
        SeekBar seekBar = (SeekBar) findViewById(R.id.seekbar_adjust_progress);
        final TextView text = (TextView) findViewById(R.id.txt_seekbar_progress);

        // A stored -1 is shown as 0 on both bar and label, e.g. status [-1] displays 0 and status
        // [40] displays 40.
        if (status.getProgress()[0] == -1) {
            seekBar.setProgress(0);
            text.setText(String.valueOf(0));
        } else {
            seekBar.setProgress(status.getProgress()[0]);
            text.setText(String.valueOf(status.getProgress()[0]));
        }

        // The listener is attached after the initial setProgress, so filling the bar here does not
        // call the callback.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label always shows the raw value, but the status and callback receive -1
                // when it is 0. Moving to 0 writes 0, then -1, and calls applyIntensity(true, -1).
                status.setProgress(progress);
                text.setText(String.valueOf(progress));
                // A progress of 0 is stored as -1 (effect off)
                if (progress == 0) {
                    progress = -1;
                    status.setProgress(-1);
                }
                // The callback is dereferenced without a check, so setCallback must run before the
                // first progress change.
                callback.applyIntensity(true, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void setCallback(IntensityAdjustable callback) {
        this.callback = callback;
    }
}
