/*
 * Shows a full-screen popup with a native ad and a download progress bar while an item downloads,
 * then a close button once it reaches 100%. loadNativeAd builds and starts the ad view once, and
 * its Success callback sets adLoaded, which show requires before it opens the window. show starts
 * a Timer whose background ticks call updateProgress. updateProgress posts to the UI thread and
 * displays the lower of the caller-reported progress and the timer count. Progress from
 * setProgressReal counts only for the position and listener given to the latest show, and dispose
 * cancels the timer, closes the window and releases the ad view.
 */
package com.bramerel.editor.makeup.master.makeuppro.ad;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bramerel.editor.makeup.base.ad.config.AdConfig;
import com.bramerel.editor.makeup.adapter.HairStyleAdapter;
import com.bramerel.editor.makeup.camera.R;
import com.bramerel.editor.makeup.master.makeuppro.PrettyMakeupApplication;
import com.bramerel.editor.makeup.master.makeuppro.view.view_admob_native_view;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.obvivex.lib.util.ScreenInfoUtil;
import org.obvivex.lib.util.PreferenceUtil;
import org.obvivex.libnativemanager.NatvieAdManagerInterface;
import org.obvivex.view.view_native_layout;

public class viewDownloadAdNative extends FrameLayout {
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
    private boolean adLoaded = false;
    private boolean isShowAD = false;
    private boolean isloaded = false;
    private int type = 0;
    private int progressReal = 0;
    private int progressTimer = 0;
    private boolean isToLoad = false;
    private onSaveprogressCallBack progressListener;
    boolean isHaveShowBackNativeAD = false;
    NatvieAdManagerInterface admobNatvieManagerInterface;
    view_native_layout vnative_layout_save;
    private NatvieAdManagerInterface.ADState mAdState;
    private boolean isShowALLAd;
    private boolean isShowFbAd;
    private int pos;
    private HairStyleAdapter.OnItemClickListener funviewlistener;
    boolean isShowSecondDownloadStyle ;

    /**
     * On every call, stores today's day key and a count of "1" under the download_ad_manager
     * preferences, then returns PrettyMakeupApplication.isPayed; show opens the popup only when
     * this is true. The day key is the year, the zero-based month and the day of month joined with
     * no separator.
     */
    public static boolean getAndsetIsShowDownloadAd(Context context, int type) {
        Calendar c = Calendar.getInstance();
        String currentDate = "" + c.get(Calendar.YEAR) + c.get(Calendar.MONTH) + c.get(Calendar.DAY_OF_MONTH);

        String preferenceDate = PreferenceUtil.get(context, "download_ad_manager", "date");
        String preferenceTime = PreferenceUtil.get(context, "download_ad_manager", "time");
        String log = "currentDate:" + currentDate;
        log = "preferenceDate:" + preferenceDate;
        log = "preferenceTime:" + preferenceTime;


        PreferenceUtil.put(context, "download_ad_manager", "date", currentDate);
        PreferenceUtil.put(context, "download_ad_manager", "time", "1");
        String download_ad_manager = "download_ad_manager " + " date:" + currentDate;


        boolean isshowADByChance = PrettyMakeupApplication.isPayed;

        return isshowADByChance;
    }

    /**
     * Returns true without writing to preferences, unlike getAndsetIsShowDownloadAd.
     */
    public static boolean getIsShowDownloadAd(Context context, int type) {
        Calendar c = Calendar.getInstance();
        String currentDate = "" + c.get(Calendar.YEAR) + c.get(Calendar.MONTH) + c.get(Calendar.DAY_OF_MONTH);

        String preferenceDate = PreferenceUtil.get(context, "download_ad_manager", "date");
        String preferenceTime = PreferenceUtil.get(context, "download_ad_manager", "time");

        boolean isshowADByChance = PrettyMakeupApplication.isPayed;

        return true;
    }

    /**
     * type is stored before initView so show and the ad callbacks can branch on it; mainContainer
     * serves only as the anchor passed to showAtLocation. Any exception while inflating or binding
     * views is swallowed, leaving those fields null.
     */
    public viewDownloadAdNative(Context context, FrameLayout mainContainer, int type) {
        super(context);
        this.type = type ;
        this.ly_maincontainer = mainContainer;

        try {
            initView(context);
        } catch (Exception e) {
        }
    }

    /**
     * Inflates without attaching to this view because ly_root becomes the PopupWindow content in
     * show, so this FrameLayout itself stays empty. The BACK state set here is later passed to
     * both the ad manager and the native layout.
     */
    private void initView(Context context) {
        mContext = context;
        // The same flag picks the close-button animation in updateProgress, so layout and
        // animation stay paired.
        if(isShowSecondDownloadStyle){
            ly_root = LayoutInflater.from(context).inflate(R.layout.view_download_window_second_style, this, false);
        }else{
            ly_root = LayoutInflater.from(context).inflate(R.layout.view_download_window, this, false);
        }
        mAdState = NatvieAdManagerInterface.ADState.BACK;


        ly_save_ad_native_container = (FrameLayout) ly_root.findViewById(R.id.ly_back_ad_container);

        pb_save = (ProgressBar) ly_root.findViewById(R.id.pb_save);
        tv_progress = (TextView) ly_root.findViewById(R.id.tv_save_progress);
        tv_save_title = (TextView) ly_root.findViewById(R.id.tv_save_title);
        ly_delete = ly_root.findViewById(R.id.btn_giftad_delete);
        // Closing always dismisses the window and notifies the item listener, but tells the
        // progress callback only when the bar reads 100, so a close mid-download is not reported
        // as finished.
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

        isShowALLAd = true;
        isShowFbAd = false;
        String log = "download loadNativeAd:" + " fb_adshow" + isShowFbAd + "all_adshow:" + isShowALLAd;

    }

    /**
     * Clears the container first so repeated calls do not stack ad views, then builds an
     * AdMob-backed manager, wraps it in a view_native_layout, adds that to the container and
     * starts loading. The listener's Success callback is the only place adLoaded becomes true.
     */
    public void initDownloadNativeAd() {
        ly_save_ad_native_container.removeAllViews();
        if (!isShowALLAd && !PrettyMakeupApplication.isInitialized) {
            return;
        }
        // With isShowFbAd set false in initView this condition holds, so the manager is created
        // here and handed to the layout below.
        if (!isShowFbAd || PrettyMakeupApplication.isInitialized) {
            admobNatvieManagerInterface = new view_admob_native_view(mContext, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", mAdState);
        }

        try {
            vnative_layout_save = new view_native_layout(mContext);
            if (!isShowFbAd || PrettyMakeupApplication.isInitialized) {
                vnative_layout_save.setNativeAdManager(admobNatvieManagerInterface);
            }
            ly_save_ad_native_container.addView(vnative_layout_save);

            vnative_layout_save.setAdState(mAdState);
            vnative_layout_save.loadAd();

            vnative_layout_save.setNatvieAdManagerlayoutInterface(new view_native_layout.NativeAdLayoutListener() {


                @Override
                public void OnClick(String adtype) {
                    if (isShowFbAd) {
                        if (type == 0) {
                        } else {
                        }
                    } else {
                        if (type == 0) {
                        } else {
                        }
                    }
                }

                @Override
                public void Success() {
                    // Marking the ad as loaded unlocks show, and onAdLoaded lets the owner react.
                    adLoaded = true;
                    if (onSaveAdNativeItemListener != null) {
                        onSaveAdNativeItemListener.onAdLoaded();
                    }
                    if (isShowFbAd) {
                        if (type == 0) {
                        } else {
                        }
                    } else {
                        if (type == 0) {
                        } else {
                        }
                    }
                }
            });


        } catch (Exception e) {
            // A failure here is printed and leaves adLoaded false, so show keeps returning early.
            e.printStackTrace();
            ;
        }

    }

    public boolean isToLoad() {
        return isToLoad;
    }

    /**
     * Requests the ad at most once per instance: isloaded flips to true on the first call that
     * gets past the ads-disabled guard, and every later call returns. setToLoad(true) runs first,
     * so isToLoad reports the request even when the guard returns.
     */
    public void loadNativeAd() {
        setToLoad(true);


        if (AdConfig.adsDisabled && !PrettyMakeupApplication.isInitialized) {
            return;
        }

        if (!isloaded) {
            isloaded = !isloaded;
        } else {
            return;
        }

        try {
            int apiVersion = Build.VERSION.SDK_INT;
            // Setup runs only on API levels above 14; on lower levels the request is dropped while
            // isloaded stays true.
            if (apiVersion > 14) {
                initDownloadNativeAd();
                nativeadRunloop();
            }
        } catch (Throwable t) {
        }

    }

    /**
     * Starts the layout's run loop with looping off, and on every call after the first also asks
     * for a fresh ad through reloadAd. vnative_layout_save must already exist, so
     * initDownloadNativeAd has to run first.
     */
    public void nativeadRunloop() {
        vnative_layout_save.setIsLoop(false);
        vnative_layout_save.startRunLoop();
        if(isHaveShowBackNativeAD){
            vnative_layout_save.reloadAd();
        }
        isHaveShowBackNativeAD  =true;
    }

    public void setOnSaveAdNativeItemListener(onSaveAdNativeItemListener onSaveAdNativeItemListener) {
        this.onSaveAdNativeItemListener = onSaveAdNativeItemListener;
    }

    /**
     * Accepts the value only when pos equals the stored position and listener is the same object
     * stored by the latest show; updates for other items are dropped so they cannot drive this
     * popup.
     */
    public void setProgressReal(int pos, int progressReal, HairStyleAdapter.OnItemClickListener listener) {
        if (pos == this.pos && listener == this.funviewlistener) {
            this.progressReal = progressReal;
        }
    }

    public void setToLoad(boolean isToLoad) {
        this.isToLoad = isToLoad;
    }

    /**
     * Does nothing until an ad has loaded, and then opens only when getAndsetIsShowDownloadAd
     * returns true, which also rewrites the day record. pos and listener are stored before that
     * check, so setProgressReal follows this item even if the popup stays closed.
     */
    public void show(final int pos, HairStyleAdapter.OnItemClickListener listener, onSaveprogressCallBack progressListener) {
        if (!adLoaded) {
            return;
        }

        try {
            this.pos = pos;
            this.funviewlistener = listener;
            isShowAD = getAndsetIsShowDownloadAd(mContext, type);

            if (!(adLoaded && isShowAD)) {
                return;
            }

            if (isShowFbAd) {
                if (type == 0) {
                } else {
                }
            } else {
                if (type == 0) {

                } else {

                }
            }
            this.progressListener = progressListener;
            // The close button stays hidden and the bar starts at zero until updateProgress
            // reaches 100.
            ly_delete.setVisibility(View.INVISIBLE);
            pb_save.setProgress(0);
            tv_save_title.setText(mContext.getResources().getString(R.string.ad_title_download));
            // Cancelling the old timer and dismissing any old window first keeps a repeated show
            // from running two tickers or stacking popups.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            ly_save_ad_native_container.setVisibility(View.VISIBLE);
            if (saveadWindow != null) {
                saveadWindow.dismiss();
                saveadWindow = null;
            }
            // Full-screen, focusable and not closed by outside touches, so the close button is the
            // exit; it is centred over ly_maincontainer.
            saveadWindow = new PopupWindow(this);
            saveadWindow.setWidth(LayoutParams.MATCH_PARENT);
            saveadWindow.setHeight(LayoutParams.MATCH_PARENT);
            saveadWindow.setContentView(ly_root);
            saveadWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
            saveadWindow.setOutsideTouchable(false);
            saveadWindow.setFocusable(true);
            saveadWindow.showAtLocation(ly_maincontainer, Gravity.CENTER, 0, 0);
            // progressTimer restarts at 0 for each show, while progressReal keeps its last value
            // until it is replaced or reset at 100.
            timer = new Timer();
            progressTimer = 0;
            // Runs on the Timer's background thread, first after 20 ms and then every 50 ms, so
            // the timer count alone needs about 5 s to reach 100. Once the window is gone or
            // hidden, the task cancels its own timer.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    if (saveadWindow != null && saveadWindow.isShowing()) {
                        ++progressTimer;
                        updateProgress();
                    } else {
                        timer.cancel();
                    }

                }
            }, 20, 50);
        } catch (Exception e) {
        }
    }

    /**
     * Example: real progress 60 at tick 30 shows 30; at tick 80 it shows 60; the bar shows 100
     * only once both values reach 100.
     */
    public void updateProgress() {
        // The shown progress never runs ahead of the timer
        int progress = progressReal;
        if (progressReal > progressTimer) {
            progress = progressTimer;
        }

        // The value is copied into a final local so the UI-thread Runnable sees this tick's
        // result; the cast requires mContext to be an Activity.
        final int progress2 = progress;
        ((Activity) mContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                pb_save.setProgress(progress2);
                tv_progress.setText(progress2 + "%");
                // On completion the timer stops and progressReal returns to 0 so the next show
                // starts clean; the title switches to the downloaded text and the close button
                // appears with the animation matching the layout in use.
                if (progress2 >= 100) {
                    timer.cancel();
                    progressReal = 0;
                    tv_progress.setText("100%");
                    tv_save_title.setText(mContext.getResources().getString(R.string.ad_title_downloaded));
                    ly_delete.setVisibility(View.VISIBLE);
                    if(!isShowSecondDownloadStyle){
                        lyDeleteAnimate(-ScreenInfoUtil.dip2px(mContext, 60), 0);
                    }else{
                        lyDeleteAnimate();
                    }


                    // onSaving receives the final value once, when the download finishes, not on
                    // every tick.
                    if (progressListener != null) {
                        progressListener.onSaving(progress2);
                    }
                }
            }
        });
    }


    /**
     * Owner callbacks: onBackClicked on every close, onAdLoaded when the native ad finishes
     * loading.
     */
    public interface onSaveAdNativeItemListener {
        void onBackClicked();

        void onAdLoaded();

    }

    /**
     * onSaving gets the final progress; onBackClicked fires only when the window is closed at 100.
     */
    public interface onSaveprogressCallBack {
        void onBackClicked();

        void onSaving(int progerss);
    }

    /**
     * Slides the close button from start to end on the Y axis while growing it from 70% to full
     * size, all together over 200 ms at constant speed.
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

    /**
     * Fades the close button in over 200 ms; used with the second layout style.
     */
    private void lyDeleteAnimate() {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(ly_delete,"alpha",0f,1f);
        alpha.setDuration(200);
        alpha.start();

    }
    /**
     * Stops the ticker, closes the popup and releases the ad layout, swallowing any exception.
     * Afterwards vnative_layout_save is null, so nativeadRunloop needs a new initDownloadNativeAd
     * first.
     */
    public void dispose() {
        try {
            if (timer != null) {
                timer.cancel();
            }
            if (saveadWindow != null) {
                saveadWindow.dismiss();
                saveadWindow = null;
            }
            if(vnative_layout_save!= null){
                vnative_layout_save.dispose();
                vnative_layout_save = null;
            }
        } catch (Exception e) {
        }
    }
}
