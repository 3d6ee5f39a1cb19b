/*
 * Hosts a share preview image and a native ad panel in one frame. Showing the ad slides it in from
 * the right edge while the image slides left and the frame grows from minHeight to maxHeight dp,
 * and hiding reverses all three. Construction inflates the layout, parks the ad panel off screen
 * and at once starts an ad load. The load callback marks the ad as loaded and, 1.2 s later, shows
 * the panel. After that, horizontal swipes toggle the panel while no height animation runs, and
 * the adShow flag stops show or hide from repeating.
 */
package com.bramerel.editor.makeup.master.makeuppro.ad;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bramerel.editor.makeup.prefs.MakeupPrefs;
import com.bramerel.editor.makeup.camera.R;
import com.bramerel.editor.makeup.master.makeuppro.PrettyMakeupApplication;
import com.bramerel.editor.makeup.master.makeuppro.view.view_admob_native_view;

import org.obvivex.lib.util.ScreenInfoUtil;
import org.obvivex.libnativemanager.NatvieAdManagerInterface;
import org.obvivex.libnativemanager.NativeAdLoadSuccessListener;

public class ViewShareAdScroller extends FrameLayout {
    private static final String TAG = "ViewShareAdScroller";
    /**
     * Shared length in ms of the height animation and both slides, so all three finish together.
     */
    private final long mAnimationDuration = 300;

    private final Context mContext;
    /**
     * Collapsed and expanded heights are in dp and become pixels only when applied.
     */
    private final int minHeight;
    private final int maxHeight;


    private boolean adShow = false; // 广告页默认不显示
    /**
     * Set by scaleRootLayout and cleared on the last animation frame; onTouchEvent ignores swipes
     * while it is true.
     */
    private boolean isAnimationRunning = false;
    /**
     * Becomes true only in the delayed load callback; showAdView does nothing until then.
     */
    private boolean adLoaded = false;


    private FrameLayout ly_root;
    private FrameLayout ly_share_ad_native_container;

    private View vImgmain; // 此为图片View内容
    private View vAdmain; // 此为广告滑动的View内容

    private ImageView shareBmpPreview;


    private boolean isShowFbAd;
    private boolean isShowALLAd;

    /**
     * Side margin of the ad panel in dp; the panel is the screen width minus this on each side.
     */
    private final float adviewmargin = 32;
    /**
     * Pixel distances the ad and image views slide left when the panel is shown, computed once in
     * initView.
     */
    private int adscrollx;
    private int imgscrollx;


    private final NatvieAdManagerInterface.ADState mAdState = NatvieAdManagerInterface.ADState.BACK;
    view_admob_native_view admobManagerInterface;


    public ViewShareAdScroller(Context context, int minHeight, int maxHeight) {
        super(context);
        this.mContext = context;
        this.minHeight = minHeight;
        this.maxHeight = maxHeight;
        // Any failure during inflation or ad setup is swallowed, which can leave the view without
        // children and its fields null.
        try {
            initView();
        } catch (Exception e) {
        }
    }

    /**
     * Reverses showAdView: shrinks the root back to minHeight and returns both views to
     * translationX 0, and the adShow guard makes a repeated hide do nothing.
     */
    private void hideAdView() {
        if (adShow) {
            adShow = false;
            shareBmpPreview.setClickable(true);
            scaleRootLayout(maxHeight, minHeight);
            translationAnimate(vAdmain, -adscrollx, 0);
            translationAnimate(vImgmain, -imgscrollx, 0);
        }
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_share_ad_scroller, this, true);

        ly_root = (FrameLayout) findViewById(R.id.ly_ad_root);
        vImgmain = findViewById(R.id.ly_imgmain);
        vAdmain = findViewById(R.id.ly_admain);


        // Starts collapsed; scaleRootLayout later animates this height.
        LayoutParams root_pars = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(mContext, minHeight));
        ly_root.setLayoutParams(root_pars);

        int adwidth = ScreenInfoUtil.getScreenWidth(mContext) - ScreenInfoUtil.dip2px(mContext, adviewmargin * 2);
        // The panel starts just past the right screen edge, through a left margin equal to the
        // screen width.
        LayoutParams vadme_pars = new LayoutParams(adwidth, LayoutParams.MATCH_PARENT, Gravity.LEFT);
        vadme_pars.leftMargin = ScreenInfoUtil.getScreenWidth(mContext);
        vAdmain.setLayoutParams(vadme_pars);
        // Sliding by this amount centers the panel: on a 1080 px screen at density 3 the panel is
        // 1080 - 192 = 888 px wide, adscrollx is 540 + 444 = 984, so its left edge lands at 1080 -
        // 984 = 96 px, the 32 dp margin.
        adscrollx = ScreenInfoUtil.getScreenWidth(mContext) / 2 + adwidth / 2;
        // The image slides half the screen plus 56 dp (24 plus the margin) to the left, making
        // room for the ad.
        imgscrollx = ScreenInfoUtil.getScreenWidth(mContext) / 2 + ScreenInfoUtil.dip2px(mContext, 24 + adviewmargin);

        shareBmpPreview = (ImageView) findViewById(R.id.iv_share_bmp_preview);
        loadNativeAd();
    }


    private Animation rootAnimation; // 扩张或者缩小动画

    /**
     * Animates the root frame's height, despite the parameter names, linearly between two dp
     * values and rebuilds the layout params on each frame; from 200 to 400 dp at interpolatedTime
     * 0.5 it sets 300 dp.
     */
    private void scaleRootLayout(final float startWidth, final float endWidth) {
        rootAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Clearing the flag on the final frame turns swipe handling back on.
                if (interpolatedTime == 1f) {
                    isAnimationRunning = false;
                }
                // Both branches give start + (end - start) * t; the split only changes the sign of
                // the difference.
                if (startWidth < endWidth) {
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(mContext, startWidth + (endWidth - startWidth) * interpolatedTime));
                    ly_root.setLayoutParams(layoutParams);
                } else {
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(mContext, startWidth - (startWidth - endWidth) * interpolatedTime));
                    ly_root.setLayoutParams(layoutParams);
                }
            }
        };

        rootAnimation.setDuration(mAnimationDuration);
        startAnimation(rootAnimation);
        isAnimationRunning = true;
    }


    private void showAdView() {
        if (!adLoaded) { // 如果广告尚未加载完毕，则直接返回
            return;
        }
        if (!adShow) {
            adShow = true;
            // Preview taps are disabled while the ad covers the area and restored in hideAdView.
            shareBmpPreview.setClickable(false);
            scaleRootLayout(minHeight, maxHeight);
            translationAnimate(vAdmain, 0, -adscrollx);
            translationAnimate(vImgmain, 0, -imgscrollx);
        }
    }

    /**
     * Slides one view's translationX from start to end px over the shared duration at constant
     * speed; translation moves only the drawing, so the layout margin stays as set.
     */
    private void translationAnimate(View view, float start, float end) {
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", start, end);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(mAnimationDuration);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.playTogether(translationX); // 同时执行动画
        animSet.start();
    }

    public ImageView getShareBmpPreview() {
        return shareBmpPreview;
    }


    public void initBackNativeAd() {
        ly_share_ad_native_container = (FrameLayout) findViewById(R.id.ly_sharescroller_ad_container);
        ly_share_ad_native_container.removeAllViews();

        // The ad view is created only when pro ads are allowed or the application reports it is
        // initialized.
        if (isShowALLAd || PrettyMakeupApplication.isInitialized) {
            admobManagerInterface = new view_admob_native_view(mContext, "YOUR_ADMOB_NATIVE_AD_UNIT_ID", mAdState);

            try {
                admobManagerInterface.setNativeAdLoadSuccessListener(new NativeAdLoadSuccessListener() {
                    public void onClick(String cls) {
                        if (isShowFbAd) {
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // Handler() binds to the calling thread's Looper; the 1200 ms delay holds
                        // back the automatic slide-in after the ad reports success.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adLoaded = true;
                                if (isShowFbAd) {

                                }
                                // Reveals the panel without a swipe once the ad is ready.
                                showAdView();
                            }
                        }, 1200);
                    }

                    public void onFail() {
                    }
                });

                admobManagerInterface.load();

                // The container was emptied above, so repeated calls do not stack ad views.
                ly_share_ad_native_container.addView(admobManagerInterface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void loadNativeAd() {
        // Skips all ad work when the no-ad preference is set, unless the application reports it is
        // initialized.
        if (MakeupPrefs.noAd && !PrettyMakeupApplication.isInitialized) {
            return;
        }

        // Recomputed on each call; when pro is not unlocked, isShowALLAd keeps its earlier value,
        // which starts false.
        isShowFbAd = false;
        if (PrettyMakeupApplication.proUnlocked) {
            isShowFbAd = PrettyMakeupApplication.adsEnabled;
            isShowALLAd = true;
        }

        try {
            initBackNativeAd();
        } catch (Throwable e) {
        }
    }

    private float px;
    private float py;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                px = event.getX();
                py = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float cx = event.getX();
                float cy = event.getY();
                // A move counts as a swipe only if horizontal travel exceeds vertical travel and
                // passes 50 px; a down at x 300 and a move to x 240 (60 px left, 10 px down) shows
                // the ad.
                if (Math.abs(cy - py) < Math.abs(cx - px) && Math.abs(cx - px) > 50 && !isAnimationRunning) {
                    if (cx > px) { // 右滑动 隐藏
                        hideAdView();
                    } else if (cx < px) {
                        showAdView();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A touch that goes down within the 32 dp margin and comes up within 32 dp of the
                // left edge hides the panel, whatever the swipe distance.
                if (event.getX() < ScreenInfoUtil.dip2px(mContext, 32) && px < ScreenInfoUtil.dip2px(mContext, adviewmargin)) {
                    hideAdView();
                }
                break;
        }
        // Consuming every event keeps MOVE and UP events arriving after DOWN.
        return true;
    }
}
