/*
 * Test slider and item-click target: the bar position lives in a static field shared by all
 * instances and kept across recreation until resetProgress sets it to 50. Slider moves and list
 * clicks go to a GestureController listener, and each call is skipped while that listener is null.
 */
package com.bramerel.editor.makeup.master.libmakeup.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.obvivex.libmakeup.R;
import com.bramerel.editor.makeup.control.GestureController;

public class ChangeTestView extends FrameLayout implements AdapterView.OnItemClickListener {

    private GestureController listener;

    public static void resetProgress() {
        // Resets the shared value. Bars that already exist keep their position, and only instances
        // created later start at 50.
        progress = 50;
    }

    public ChangeTestView(Context context) {
        super(context);
        initView();
    }

    private static int progress = 50;
    private void initView() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_change_test, this, true);
        SeekBar seekBar = (SeekBar) findViewById(R.id.seekbar_adjust_test_ratio);
        // Starts from the shared static value, so a new instance shows the last slider position.
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The static field is assigned before the listener check, so the value is kept
                // even when nothing is listening.
                ChangeTestView.progress = progress;
                if (ChangeTestView.this.listener != null) {
                    ChangeTestView.this.listener.applyIntensity(true, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.listener == null) {
            return;
        }
        // Position 0 sends -1 with -2 in the second slot, and other positions pass unchanged.
        if (position == 0) {
            this.listener.applyEffect(true, -1, -2);
        } else {
            this.listener.applyEffect(true, position, -2);
        }
    }
}
