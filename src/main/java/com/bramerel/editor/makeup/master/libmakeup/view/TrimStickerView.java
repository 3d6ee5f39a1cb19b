/*
 * Sticker toolbar of six buttons and one shared seek bar, all forwarded to a BasePresenter. The
 * alpha and rotate buttons show the seek bar in mode 0 or 1 and restore that mode's last value.
 * The other buttons hide the bar and each call one presenter method. Seek bar changes go to the
 * presenter according to the current mode.
 */
package com.bramerel.editor.makeup.master.libmakeup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.obvivex.libmakeup.R;
import com.bramerel.editor.makeup.presenter.BasePresenter;

public class TrimStickerView extends FrameLayout implements View.OnClickListener {

    /**
     * Both progress values are static, so the last alpha and rotate settings carry over to every
     * TrimStickerView in the process.
     */
    private static int alphaProgress = 100;
    private static int rotateProgress = 50;
    private BasePresenter presenter;
    /**
     * 0 routes the seek bar to alpha and 1 to rotate; the field starts at 0.
     */
    private int currentMode;
    private SeekBar seekBar;

    public TrimStickerView(Context context) {
        super(context);
        initView();
    }

    public TrimStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_trim_sticker, this, true);
        findViewById(R.id.btn_reset).setOnClickListener(this);
        findViewById(R.id.btn_alpha).setOnClickListener(this);
        findViewById(R.id.btn_flip).setOnClickListener(this);
        findViewById(R.id.btn_rotate).setOnClickListener(this);
        findViewById(R.id.btn_zoom_out).setOnClickListener(this);
        findViewById(R.id.btn_zoom_in).setOnClickListener(this);
        seekBar = (SeekBar) findViewById(R.id.seekbar_trim_sticker);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Alpha uses the single-value applyIntensity; rotate passes -2 first and the value
                // second.
                if (currentMode == 0) {
                    alphaProgress = progress;
                    presenter.applyIntensity(true, progress);
                } else if (currentMode == 1) {
                    rotateProgress = progress;
                    presenter.applyIntensity(true, -2, progress);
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
    public void onClick(View view) {
        int id = view.getId();
        // Every tap hides the bar first, and only alpha and rotate show it again.
        seekBar.setVisibility(View.GONE);
        if (id == R.id.btn_reset) {
            presenter.onHide();
        } else if (id == R.id.btn_alpha) {
            seekBar.setVisibility(View.VISIBLE);
            currentMode = 0;
            // currentMode is set before setProgress. If restoring changes the bar's value, the
            // listener therefore applies it to the new mode, not the previous one.
            seekBar.setProgress(alphaProgress);
        } else if (id == R.id.btn_flip) {
            presenter.onShow();
        } else if (id == R.id.btn_rotate) {
            seekBar.setVisibility(View.VISIBLE);
            currentMode = 1;
            seekBar.setProgress(rotateProgress);
        } else if (id == R.id.btn_zoom_out) {
            presenter.onResume();
        } else if (id == R.id.btn_zoom_in) {
            presenter.onPause();
        }
    }
}
