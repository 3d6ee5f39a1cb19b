/*
 * Shows a full-screen saving popup with a progress bar and, when one has loaded, a native ad view
 * borrowed from a viewBackAdNative. show resets both counters, starts a Timer whose background
 * ticks call updateProgress, and opens the PopupWindow. updateProgress posts each value to the UI
 * thread. The bar follows the timer up to 90, then holds at 90 until the value passed to
 * setProgressReal goes past it. After that a close button appears and the progress callback
 * receives the final value.
 */
package com.bramerel.editor.makeup.master.makeuppro.ad;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerel.editor.makeup.camera.R;

import java.util.Timer;
import java.util.TimerTask;

import org.obvivex.lib.util.ScreenInfoUtil;

public class viewSaveAdNative extends FrameLayout {
    private static final String TAG = "xlb";
    private View ly_root;
    private FrameLayout ly_save_ad_native_container;
    private final FrameLayout ly_maincontainer;
    private Context mContext;
    private PopupWindow saveadWindow;
    private viewBackAdNative viewBackAdNative;
    private onSaveAdNativeItemListener onSaveAdNativeItemListener;
    private TextView tv_save_title;
    private View ly_delete;
    private Timer timer;
    private ProgressBar pb_save;
    private TextView tv_progress;
    /**
     * Volatile because the counters are written by the caller, the timer thread and the UI thread,
     * and read on the timer thread.
     */
    private volatile int progressReal = 0;
    private volatile int progressTimer = 0;
    private onSaveprogressCallBack progressListener;
    private LinearLayout lyAdContainer;

    /**
     * Exceptions from building the views are swallowed, leaving those fields null.
     */
    public viewSaveAdNative(Context context, FrameLayout mainContainer) {
        super(context);
        this.ly_maincontainer = mainContainer;

        try {
            initView(context);
        } catch (Exception e) {
        }
    }

    /**
     * Inflates without attaching, since ly_root becomes the popup content; the ad container is
     * filled later in show.
     */
    private void initView(Context context) {
        mContext = context;
        ly_root = LayoutInflater.from(context).inflate(R.layout.view_save_window, this, false);

        lyAdContainer = (LinearLayout)ly_root.findViewById(R.id.ly_ad_container);
        ly_save_ad_native_container = (FrameLayout) ly_root.findViewById(R.id.ly_back_ad_container);

        pb_save = (ProgressBar) ly_root.findViewById(R.id.pb_save);
        tv_progress = (TextView) ly_root.findViewById(R.id.tv_save_progress);
        tv_save_title = (TextView) ly_root.findViewById(R.id.tv_save_title);
        ly_delete = ly_root.findViewById(R.id.btn_giftad_delete);
        // Closing always dismisses and notifies the item listener, but reports to the progress
        // callback only when the bar reads 100.
        ly_delete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (saveadWindow != null) {
                        saveadWindow.dismiss();
                        saveadWindow = null;
                    }
                    if (onSaveAdNativeItemListener != null) {
                        onSaveAdNativeItemListener.onBackClicked();
                    }

                    if (progressListener != null) {
                        int progress = pb_save.getProgress();
                        if (progress == 100) {
                            progressListener.onBackClicked();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Delegates to the attached viewBackAdNative and reports false when none is set.
     */
    public boolean ismSaveNativeLoaded() {
        if (viewBackAdNative != null) {
            return viewBackAdNative.ismBackNativeLoaded();
        }
        return false;
    }


    public void setOnSaveAdNativeItemListener(onSaveAdNativeItemListener onSaveAdNativeItemListener) {
        this.onSaveAdNativeItemListener = onSaveAdNativeItemListener;
    }

    public void setProgressReal(int progressReal) {
        this.progressReal = progressReal;
    }


    /**
     * The back-ad owner whose loaded ad view show moves into this popup.
     */
    public void setViewBackAdNative(viewBackAdNative viewBackAdNative) {
        this.viewBackAdNative = viewBackAdNative;
    }

    /**
     * Can be called again: it cancels any previous timer and dismisses any earlier window before
     * starting over, and resets progressReal so a previous save's value does not carry over.
     */
    public void show(onSaveprogressCallBack progressListener) {
        try {
            this.progressListener = progressListener;
            ly_delete.setVisibility(View.INVISIBLE);
            pb_save.setProgress(0);
            tv_save_title.setText(mContext.getResources().getString(R.string.ad_title_saveing));
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
            progressTimer = 0;
            progressReal = 0;
            // First tick after 20 ms, then one every 30 ms, so the timer reaches 90 after about
            // 2.7 s. Both counters start from 0 on each show.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // The task cancels its own timer once the window is no longer showing.
                    if (saveadWindow != null && saveadWindow.isShowing()) {
                        ++progressTimer;
                        updateProgress();
                    } else {
                        timer.cancel();
                    }

                }
            }, 20, 30);
            // A view can have only one parent, so the loaded ad layout is detached from its
            // current parent, cast to FrameLayout, before being added here. Without a loaded ad
            // the container is hidden.
            if (viewBackAdNative != null && viewBackAdNative.ismBackNativeLoaded()) {
                RelativeLayout vnative_layout_back = viewBackAdNative.getVnative_layout_back();
                FrameLayout parent = (FrameLayout) vnative_layout_back.getParent();
                if (parent != null) {
                    parent.removeView(vnative_layout_back);
                }

                ly_save_ad_native_container.addView(vnative_layout_back);

                ly_save_ad_native_container.setVisibility(View.VISIBLE);

            } else {
                ly_save_ad_native_container.setVisibility(View.GONE);
            }
            if (saveadWindow != null) {
                saveadWindow.dismiss();
                saveadWindow = null;
            }
            // Full-screen, focusable, ignores outside touches and is centred on ly_maincontainer.
            saveadWindow = new PopupWindow(this);
            saveadWindow.setWidth(LayoutParams.MATCH_PARENT);
            saveadWindow.setHeight(LayoutParams.MATCH_PARENT);
            saveadWindow.setContentView(ly_root);
            saveadWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
            saveadWindow.setOutsideTouchable(false);
            saveadWindow.setFocusable(true);
            saveadWindow.showAtLocation(ly_maincontainer, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
        }
    }

    public void updateProgress() {
        // The timer drives progress up to 90, after that the real progress (at least 90) is shown
        int progress = progressTimer;
        // Example: at tick 50 the bar shows 50; at tick 95 with real progress 40 it shows 90; once
        // real progress is 100 it shows 100 and finishes.
        if (progressTimer > 90) {
            progress = progressReal > 90 ? progressReal : 90;
        }

        String log = "progressReal:" + progressReal + "  progressTimer:" + progressTimer + "  progress:" + progress;

        // Copied into a final local for the UI-thread Runnable; the cast requires mContext to be
        // an Activity.
        final int progress2 = progress;
        ((Activity) mContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A visible close button means the save already finished, so ticks still queued on
                // the UI thread are ignored instead of rewriting the bar.
                if (ly_delete.getVisibility() == View.VISIBLE) {
                    return;
                }
                pb_save.setProgress(progress2);
                tv_progress.setText(progress2 + "%");
                // Both counters return to 0 so a later show starts from scratch, then the saved
                // title and the close button appear.
                if (progress2 >= 100) {
                    timer.cancel();
                    progressReal = 0;
                    progressTimer = 0;
                    tv_progress.setText("100%");
                    tv_save_title.setText(mContext.getResources().getString(R.string.ad_title_saved));
                    ly_delete.setVisibility(View.VISIBLE);
                    // Slides the close button down 60 dp into its place while scaling it up.
                    lyDeleteAnimate(-ScreenInfoUtil.dip2px(mContext, 60), 0);

                    if (progressListener != null) {
                        progressListener.onSaving(progress2);
                    }
                }
            }
        });
    }


    public interface onSaveAdNativeItemListener {
        void onBackClicked();

        void onAdLoaded();

    }

    /**
     * onSaving receives the final value once; onBackClicked fires only on a close at 100.
     */
    public interface onSaveprogressCallBack {
        void onBackClicked();

        void onSaving(int progerss);
    }

    /**
     * Translation and both scales run together for 200 ms at constant speed, the button growing
     * from 70% to full size.
     */
    private void lyDeleteAnimate(float start, float end) {

        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(ly_delete, "translationY", start, end);
        ObjectAnimator scalex = ObjectAnimator.ofFloat(ly_delete, "scaleX", 0.7f, 1f);
        ObjectAnimator scaley = ObjectAnimator.ofFloat(ly_delete, "scaleY", 0.7f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(transAnimator, scalex, scaley);
        set.start();
    }
}
