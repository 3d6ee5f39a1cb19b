/*
 * Shows a Facebook native ad inside this RelativeLayout and drives it through the load, show, hide
 * and destroy calls of NatvieAdManagerInterface. Each constructor inflates the layout picked by
 * adState and finds its child views. loadAd either reuses a loaded, unused ad younger than 30
 * minutes from the static NativeAdCache keyed by PLACEMENT_ID, or creates a new ad, stores it in
 * the cache and requests it. Binding then fills the views, rebuilds the AdChoicesView, swaps in
 * logging listeners, sets success, notifies both success listeners and starts the shine.
 * setPLACEMENT_ID must come before load, since it names both the request and the cache key.
 */
package org.obvivex.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.obvivex.lib.util.LogUtil;
import org.obvivex.lib.util.ScreenInfoUtil;
import org.obvivex.libnativemanager.NatvieAdManagerInterface;
import org.obvivex.libnativemanager.NativeAdLoadSuccessListener;
import org.obvivex.libnativemanager.R;
import org.obvivex.libnativemanager.cache.CachedNativeAd;
import org.obvivex.libnativemanager.cache.NativeAdCache;

public class  view_fb_native_view   extends RelativeLayout implements NatvieAdManagerInterface {
    private TextView nameView;
    private AdIconView iconView;
    private ImageView cardIconView;
    private TextView descView;
    private TextView btnView;
    private Context context;
    /**
     * Set to true once an ad has been bound, from the cache or after onAdLoaded; nothing in this
     * class sets it back to false, destroy included.
     */
    private boolean success = false;
    /**
     * Notified together with successListenerForLayout each time an ad is bound, with no arguments,
     * so listeners learn only that binding finished.
     */
    private NativeAdLoadSuccessListener successListener;

    private RelativeLayout bigAdLayout;
    private NativeAd nativeAd;
    private AdChoicesView adChoicesView;
    private com.facebook.ads.MediaView mediaView;
    /**
     * Used both as the ad request's placement and as the cache key, so every view with the same id
     * shares one cache entry.
     */
    private String PLACEMENT_ID="";

    private Handler handler = new Handler();
    /**
     * Field initializers run before the constructor body, so initViews sees this value when it
     * picks the layout; startLightAnimation also reads it.
     */
    private ADState adState=ADState.HOMETOP; //默认首页
    private View mediaViewLayout;

    /**
     * Only stored and returned here; this class never calls it.
     */
    NatvieAdManagerInterface nextButtonAdManager;
    private NativeAdLoadSuccessListener successListenerForLayout;

    /**
     * The cache entry found or created by the latest loadAd call.
     */
    CachedNativeAd cachedAd=null;
    /**
     * When true, startLightAnimation also runs the shine over img_bigimage_light.
     */
    private boolean bigImageLightShow=false;

    @Override
    public NatvieAdManagerInterface getNextButtonAdManager() {
        return nextButtonAdManager;
    }
    @Override
    public void setNextButtonAdManager(NatvieAdManagerInterface nextButtonAdManager) {
        this.nextButtonAdManager = nextButtonAdManager;
    }
    public boolean getBigImageLightShow() {
        return bigImageLightShow;
    }
    @Override
    public void setBigImageLightShow(boolean bigImageLight_Show) {
        this.bigImageLightShow = bigImageLight_Show;
    }

    @Override
    public String getClassName() {
        return "view_fb_native_view";
    }

    @Override
    public boolean getIsShow() {
        // Only VISIBLE counts as shown, so both INVISIBLE from hide and GONE report false.
        return (this.getVisibility() == VISIBLE ? true : false);
    }

    @Override
    public boolean getIsSuccess() {
        return success;
    }

    public void setIsCanReload(boolean isCanReload) {
    }

    public void setIsCanAllViewClick(boolean isCanAllViewClick) {
    }

    public void setNativeAdLoadSuccessListener(NativeAdLoadSuccessListener successListener)
    {
        this.successListener = successListener;
    }
    public void setNativeAdLoadSuccessListener_forLayout(NativeAdLoadSuccessListener successListener)
    {
        this.successListenerForLayout = successListener;
    }
    public void setPLACEMENT_ID(String PLACEMENT_ID) {
        this.PLACEMENT_ID=PLACEMENT_ID;
    }

    /**
     * Static, so one cache is shared by every instance in the process; initViews, getAdCache and
     * loadAd each create it lazily if still null.
     */
    static NativeAdCache adCache;
    /**
     * Inflates one layout into this view, attached as its child, then looks up the ad parts by id.
     * An exception here, for example when big_ad is missing and setOnClickListener fails, is only
     * logged and leaves the later fields null.
     */
    private void initViews() {
        try {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(adState==ADState.HOMETOP)
            {
                inflater.inflate(R.layout.view_home_common_native, this, true);
            }else if(adState==ADState.SHARE)
            {
                inflater.inflate(R.layout.view_share_common_native, this, true);
            }else if(adState==ADState.SAVE)
            {
                inflater.inflate(R.layout.view_save_common_native, this, true);
            }else if(adState==ADState.BACK)
            {
                inflater.inflate(R.layout.view_back_common_native, this, true);
            }else if(adState==ADState.BANNER)
            {
                inflater.inflate(R.layout.view_banner_common_native, this, true);
            }else if(adState==ADState.CHARGE)
            {
                inflater.inflate(R.layout.view_charge_common_native, this, true);
            }else if(adState==ADState.EXIT)
            {
                inflater.inflate(R.layout.view_exit_common_native, this, true);
            }else{
                inflater.inflate(R.layout.view_home_common_native, this, true);
            }

            bigAdLayout = (RelativeLayout) findViewById(R.id.big_ad);
            // An empty click listener still marks big_ad clickable, so taps on its background are
            // consumed there instead of passing to views behind it.
            bigAdLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            nameView =  findViewById(R.id.card_name);
            iconView =  findViewById(R.id.fb_card_icon);
            // Layouts may hold both an AdIconView and a plain card_icon ImageView; the ad icon is
            // shown and the plain image is hidden.
            if (iconView != null) {
                iconView.setVisibility(View.VISIBLE);
            }
            cardIconView = (ImageView) findViewById(R.id.card_icon);
            if (cardIconView != null) {
                cardIconView.setVisibility(View.GONE);
            }
            descView = (TextView) findViewById(R.id.card__des);
            ImageView coverImageView = (ImageView) findViewById(R.id.card_image);
            btnView = (TextView) findViewById(R.id.card_btn);
            ImageView launchView = (ImageView) findViewById(R.id.card_label);
            mediaView = findViewById(R.id.fb_ad);
            mediaViewLayout = findViewById(R.id.ly_mediaview);
        } catch (Exception e) {
            LogUtil.logError("FaceBookAdActivity", e.toString());
        }catch (Throwable  e) {
            LogUtil.logError("FaceBookAdActivity",e.toString());
        }
        // Placed outside the try block, so the shared cache exists even when inflation or a lookup
        // failed.
        if(adCache==null){
            adCache = new NativeAdCache();
        }
    }
    /**
     * Unlike getAdCache, this returns null if no view has been constructed yet and the cache was
     * never created.
     */
    public  static NativeAdCache getADCache() {
        return adCache;
    }
     public static NativeAdCache getAdCache(){
        if(adCache==null){
            adCache = new NativeAdCache();
        }
        return adCache;
    }

    @Override
    public void destroy() {
        // Detaches the ad from its views and listeners before destroying it, then drops the
        // reference; the cache entry for PLACEMENT_ID still refers to the same ad object.
        if (nativeAd != null)
        {
            nativeAd.unregisterView();
            nativeAd.setOnTouchListener(null);
            nativeAd.setAdListener(null);
            nativeAd.destroy();
            nativeAd=null;
        }
    }

    /**
     * Detaches the AdChoicesView from whichever parent it was added to, ly_adchoices or big_ad,
     * and clears the field so the next binding creates a fresh one.
     */
    private void removeAdChoicesView() {
        if (adChoicesView != null && adChoicesView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adChoicesView.getParent()).removeView(adChoicesView);
        }
        adChoicesView = null;
    }

    @Override
    public void hide() {
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void load() {
        try {
            loadAd();
        } catch (Exception e) {
            LogUtil.logError("FaceBookAdActivity",e.toString());
        }catch (Throwable  e) {
            LogUtil.logError("FaceBookAdActivity",e.toString());
        }
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Both blocks of startLightAnimation assign this field, and each listener reads the field when
     * its animation ends, so a restart uses whichever animation was assigned last.
     */
    TranslateAnimation lightAnimation;
    View lightView;
    @Override
    public void startLightAnimation() {
        // Only the save, share and exit layouts get the img_light shine; if that view is missing
        // the method returns, which also skips the big-image shine below.
        if (adState == ADState.SAVE||adState == ADState.SHARE||adState == ADState.EXIT) {
            lightView = findViewById(R.id.img_light);
            if (lightView == null) {
                return;
            }
            lightView.setVisibility(View.VISIBLE);
            int w1 = ScreenInfoUtil.getScreenWidthDp(context);
            int w2 = ScreenInfoUtil.dip2px(context, w1 - 12);
            // Moves horizontally only, from 100 px left of the view's own position to w2 px right
            // of it, over 1400 ms; w2 comes from the screen width less 12.
            lightAnimation = new TranslateAnimation(-100f, w2, 0f, 0f);
            lightAnimation.setDuration(1400);
            lightAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Restarting from onAnimationEnd makes the shine loop for as long as the view
                    // exists; nothing in this class stops it.
                    lightView.startAnimation(lightAnimation);
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            lightView.startAnimation(lightAnimation);
        }

        if (bigImageLightShow) {
            // A final local is needed for the anonymous listener and shadows the lightView field,
            // so the first block's field keeps pointing at img_light.
            final View lightView = findViewById(R.id.img_bigimage_light);
            if (lightView == null) {
                return;
            }
            lightView.setVisibility(View.VISIBLE);
            int w1 = ScreenInfoUtil.getScreenWidthDp(context);
            int w2 = ScreenInfoUtil.dip2px(context, w1 - 12);
            lightAnimation = new TranslateAnimation(-100f, w2, 0f, 0f);
            lightAnimation.setDuration(1400);
            lightAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    lightView.startAnimation(lightAnimation);
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            lightView.startAnimation(lightAnimation);
        }
    }

    /**
     * Every constructor stores the context before initViews; it is later used for screen width,
     * the AdChoicesView and the ad's application context.
     */
    public view_fb_native_view(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public view_fb_native_view(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public view_fb_native_view(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public TextView getBtnView() {
        return btnView;
    }

    /**
     * Fills the cached views with the ad's texts, shows the media view and call-to-action button,
     * then registers the given container with the SDK. A null media, button, name or description
     * view throws here, which the callers in loadAd catch and log, skipping the success callbacks.
     */
    public void bindAd(final NativeAd nativeAd, View bigAdLayout,Context context) {
        LogUtil.log("FaceBookAdActivity","inflateAd");
        AdIconView ad_icon= iconView;
        TextView ad_name=nameView;
        TextView ad_des=descView;
        com.facebook.ads.MediaView ad_image=mediaView;

        if (null != mediaViewLayout){
            mediaViewLayout.setVisibility(VISIBLE);
        }
        ad_image.setVisibility(VISIBLE);
        TextView btn = btnView;
        btn.setText(nativeAd.getAdCallToAction());
        btn.setVisibility(VISIBLE);


        // The VISIBLE set just above is overwritten; the final state depends only on
        // hasCallToAction, and INVISIBLE keeps the button's space.
        btn.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);




        // The name view receives the advertiser name and the description view the social context
        // text.
        ad_name.setText(nativeAd.getAdvertiserName());
        ad_des.setText(nativeAd.getAdSocialContext());

        // Only the icon, the media view and the button are registered as clickable; the name and
        // description texts do not open the ad.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(ad_icon);
        clickableViews.add(ad_image);
        clickableViews.add(btn);

        nativeAd.registerViewForInteraction(bigAdLayout, ad_image, ad_icon,clickableViews);

        // Both callers in loadAd install another listener right after this call, so this empty one
        // does not stay in effect.
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    public void loadAd() {
        final Date now_date=new Date();//加载时间
        // Repeats the lazy creation so loadAd works even if initViews did not reach that point.
        if(adCache==null){
            adCache = new NativeAdCache();
        }
        cachedAd = adCache.getAd(PLACEMENT_ID);


        // a cached ad is reused only while it is loaded, unused and younger than 30 minutes
        if( cachedAd==null||cachedAd.getNativeAd()==null ||
                !cachedAd.getNativeAd().isAdLoaded()|| now_date.getTime()-cachedAd.getDate().getTime()>=30*60*1000||
                cachedAd.isUsed())
        {
            // 30*60*1000 is 1,800,000 ms, so an entry stored 1,799,999 ms ago can still be reused,
            // while one stored 1,800,000 ms ago leads here to a fresh request.
            LogUtil.log("FaceBookAdActivity","load");

            // The ad is built with the application context, while the AdChoicesView later uses the
            // view's own context.
            nativeAd = new NativeAd(context.getApplicationContext(), PLACEMENT_ID);

            cachedAd = new CachedNativeAd();
            cachedAd.setNativeAd(nativeAd);
            // The date is when the request started, not when it finished, so the 30-minute age
            // counts from here.
            cachedAd.setDate(now_date);
            // The entry is stored before the ad has loaded, so another view with the same
            // placement that looks it up in the meantime sees isAdLoaded false and starts its own
            // request.
            adCache.putAd(PLACEMENT_ID,cachedAd);

            nativeAd.setAdListener(new NativeAdListener() {

                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                }

                @Override
                public void onAdLoaded(final Ad ad) {
                    // A later loadAd call replaces the nativeAd field, so callbacks from an older
                    // ad object are ignored here.
                    if (nativeAd != ad) {
                        return;
                    }


                    LogUtil.log("FaceBookAdActivity", "loaded");
                    try {
                        // Clears any earlier registration of this ad before bindAd registers it
                        // with this view's container.
                        nativeAd.unregisterView();
                        bindAd(nativeAd, bigAdLayout, context);
                        // Recreated on each load so it refers to the current ad.
                        removeAdChoicesView();
                        if (adChoicesView == null) {
                            adChoicesView = new AdChoicesView(context, nativeAd, true);
                            RelativeLayout adChoicesLayout = null;
                            try {
                                // Layouts with an ly_adchoices container get the AdChoicesView at
                                // index 0 there; others get it in big_ad, aligned to the right
                                // edge.
                                if (findViewById(R.id.ly_adchoices) != null) {
                                    adChoicesLayout = findViewById(R.id.ly_adchoices);
                                }
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                                if (adChoicesLayout != null) {
                                    adChoicesLayout.addView(adChoicesView, 0);
                                } else {
                                    bigAdLayout.addView(adChoicesView, params);
                                }
                            } catch (Exception e) {
                                // The fallback adds to big_ad at index 0 without the right-align
                                // rule; if this add also throws, the outer catch logs it and the
                                // success callbacks below are skipped.
                                bigAdLayout.addView(adChoicesView, 0);
                            } catch (Throwable t) {
                                bigAdLayout.addView(adChoicesView, 0);
                            }

                        }

                        // Logs touches that reach ad parts outside the clickable list, and returns
                        // false so the touch still goes on to normal handling.
                        nativeAd.setOnTouchListener(new OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        // Other ad component is touched
                                        LogUtil.log("FaceBookAdActivity", "Other ad component clicked");
                                        break;
                                }
                                return false;
                            }

                        });
                        // Replaces the loading listener once the ad is bound; errors are logged
                        // with code and message, and a second log line is written only for codes
                        // other than the network error.
                        nativeAd.setAdListener(new NativeAdListener() {
                            @Override
                            public void onMediaDownloaded(Ad ad) {
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                LogUtil.log("FaceBookAdActivity", "error:code:" + adError.getErrorCode() + ",msg:" + adError.getErrorMessage());
                                if (adError.getErrorCode() == AdError.NETWORK_ERROR_CODE) {
                                    // network errors are ignored
                                } else {
                                    LogUtil.log("FaceBookAdActivity", "error:" + adError.getErrorCode());
                                }

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Ad loaded callback

                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Ad clicked callback
                                LogUtil.log("FaceBookAdActivity", "click_bind");
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Ad impression logged callback
                            }
                        });


                        // Reached only when every binding step above succeeded; the flag is set
                        // before either listener is notified.
                        success = true;
                        if (successListener != null) successListener.onSuccess();
                        if(successListenerForLayout!=null)successListenerForLayout.onSuccess();

                        // Each successful binding starts a new shine animation, also on repeated
                        // loads of the same view.
                        startLightAnimation();
                    } catch (Exception e) {
                        LogUtil.logError("FaceBookAdActivity", e.toString());
                    }catch (Throwable e)
                    {
                        LogUtil.logError("FaceBookAdActivity", e.toString());
                    }

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }


            });

            try {
                // Request an ad
                nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
            }catch (Exception e)
            {
                // A failed request is only logged; success stays false, no listener is notified
                // and nothing retries. An asynchronous load error reaches the empty onError above
                // with the same outcome.
                LogUtil.logError("FaceBookAdActivity", e.toString());
            }catch (Throwable e)
            {
                LogUtil.logError("FaceBookAdActivity", e.toString());
            }

        }else{

            // A cache hit is bound at once, so success is set and both listeners are notified
            // before load returns.
            try {
                LogUtil.log("FaceBookAdActivity","cache_loaded");
                // The same cached ad object can be handed to several views with this placement;
                // unregisterView next detaches it from the view that registered it before.
                nativeAd = cachedAd.getNativeAd();
                nativeAd.unregisterView();
                bindAd(nativeAd, bigAdLayout, context);
                removeAdChoicesView();
                // Repeats the fresh-load binding: the AdChoicesView is rebuilt for this ad and
                // placed in ly_adchoices or big_ad by the same rules.
                if (adChoicesView == null) {
                    adChoicesView = new AdChoicesView(context, nativeAd, true);
                    RelativeLayout adChoicesLayout = null;
                    try {
                        if (findViewById(R.id.ly_adchoices) != null) {
                            adChoicesLayout = findViewById(R.id.ly_adchoices);
                        }
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                        if (adChoicesLayout != null) {
                            adChoicesLayout.addView(adChoicesView, 0);
                        } else {
                            bigAdLayout.addView(adChoicesView, params);
                        }
                    } catch (Exception e) {
                        bigAdLayout.addView(adChoicesView, 0);
                    } catch (Throwable t) {
                        bigAdLayout.addView(adChoicesView, 0);
                    }

                }

                // Same pass-through touch logger as on a fresh load; returning false leaves the
                // touch to normal handling.
                nativeAd.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // Other ad component is touched
                                LogUtil.log("FaceBookAdActivity", "Other ad component clicked");
                                break;
                        }
                        return false;
                    }

                });
                // Installs the same logging listener as on a fresh load, replacing whatever
                // listener the cached ad still carried from another view.
                nativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        LogUtil.log("FaceBookAdActivity", "error:code:" + adError.getErrorCode() + ",msg:" + adError.getErrorMessage());
                        if (adError.getErrorCode() == AdError.NETWORK_ERROR_CODE) {
                            // network errors are ignored
                        } else {
                            LogUtil.log("FaceBookAdActivity", "error:" + adError.getErrorCode());
                        }

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ad loaded callback

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        LogUtil.log("FaceBookAdActivity", "click_bind");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                });


                // As on a fresh load, the flag and both callbacks are reached only if binding
                // threw nothing; otherwise the error is logged and success keeps its earlier
                // value.
                success = true;
                if (successListener != null) successListener.onSuccess();
                if(successListenerForLayout!=null)successListenerForLayout.onSuccess();

                startLightAnimation();
            } catch (Exception e) {
                LogUtil.logError("FaceBookAdActivity", e.toString());
            }catch (Throwable e)
            {
                LogUtil.logError("FaceBookAdActivity", e.toString());
            }

        }

    }
}
