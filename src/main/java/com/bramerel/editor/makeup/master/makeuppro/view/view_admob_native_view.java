/*
 * A native ad card that implements the ad manager interface. It inflates a fixed card layout once,
 * keeps a shown flag set by onShown and onHidden, and stores a linked next-button manager.
 * startLightAnimation can run endlessly repeating shine sweeps across the card, depending on the
 * ad placement and the big-image flag.
 */
package com.bramerel.editor.makeup.master.makeuppro.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerel.editor.makeup.camera.R;

import org.obvivex.lib.util.LogUtil;
import org.obvivex.lib.util.ScreenInfoUtil;
import org.obvivex.libnativemanager.NatvieAdManagerInterface;
import org.obvivex.libnativemanager.NativeAdLoadSuccessListener;

public class view_admob_native_view extends RelativeLayout implements NatvieAdManagerInterface {
    private NatvieAdManagerInterface nextButtonAdManager;
    private final Context context;
    private ImageView cardIcon;
    private boolean success = false;
    private boolean showing = false;
    private boolean inflated = false;
    /**
     * Only the three-argument constructor changes this. With the default HOMETOP the first shine
     * in startLightAnimation does not run.
     */
    private NatvieAdManagerInterface.ADState adState = NatvieAdManagerInterface.ADState.HOMETOP;


    public view_admob_native_view(Context context, String str, NatvieAdManagerInterface.ADState adState) {
        super(context);
        new Handler();
        this.adState = adState;
        this.context = context;
        int layout = R.layout.view_back_admob_native_content;
        inflateLayout(layout);
    }
    public view_admob_native_view(Context context) {
        super(context);
        new Handler();
        this.context = context;
        int layout = R.layout.view_back_admob_native_content;
        inflateLayout(layout);
    }
    /**
     * The inflated flag stops the layout from being added twice. Errors during inflation or lookup
     * are logged rather than thrown, which leaves cardIcon null if the lookup is not reached.
     */
    private void inflateLayout(int layoutId) {
        try {
            LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflate != null) {
                if (!inflated) {
                    inflate.inflate(layoutId, this, true);
                    inflated = true;
                }
            }
            TextView textView = (TextView) findViewById(R.id.card_name);
            // Only the icon is kept in a field, because clearImage needs it later.
            cardIcon = (ImageView) findViewById(R.id.card_icon);
            TextView textView2 = (TextView) findViewById(R.id.card__des);
            ImageView imageView = (ImageView) findViewById(R.id.card_image);
            TextView textView3 = (TextView) findViewById(R.id.card_btn);
        } catch (java.lang.Exception e) {
            LogUtil.log("AdmobAdActivity", e.toString());
        } catch (Throwable th) {
            LogUtil.log("AdmobAdActivity", th.toString());
        }
    }
    @Override
    public void clearImage() {
        cardIcon.setImageBitmap(null);
    }

    @Override
    public void onHidden() {
        // The showing flag set here and in onShown is what getIsShow reports.
        showing = false;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onShown() {
        showing = true;
    }

    /**
     * Kept in a field because the end listener restarts the animation on this view.
     */
    View lightView;
    TranslateAnimation lightAnimation;
    private boolean bigImageLightShow = false;
    @Override
    public void startLightAnimation() {
        //闪光
        if (adState == ADState.SAVE || adState == ADState.SHARE
                || adState == ADState.EXIT) {
            lightView = findViewById(R.id.img_light);
            if (lightView == null) {
                // Returning here also skips the big-image shine below, even when it is enabled.
                return;
            }
            lightView.setVisibility(View.VISIBLE);
            int screenWidth = ScreenInfoUtil.getScreenWidthDp(context);
            // The sweep ends at the screen width less 12 dp, converted to pixels by
            // ScreenInfoUtil.dip2px.
            int offset = ScreenInfoUtil.dip2px(context, screenWidth - 12);
            // The from and to offsets are relative to the view's own position, and both y values
            // are 0, so the shine only moves sideways, starting 100 px to the left.
            lightAnimation = new TranslateAnimation(-100, offset, 0, 0);
            lightAnimation.setDuration(1400);//控制速度
            lightAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Restarting the same animation when it ends makes it loop for as long as the
                    // view keeps it, and each pass starts again at -100.
                    lightView.startAnimation(animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            lightView.startAnimation(lightAnimation);
        }
        // This branch does not depend on the placement check above, so both shines can run.
        // setBigImageLightShow must be called before this method for it to take effect.
        if (bigImageLightShow) {
            // Declared final so the listener can restart the animation on this same view.
            final View view = findViewById(R.id.img_bigimage_light);
            if (view == null) {
                return;
            }
            view.setVisibility(View.VISIBLE);

            int width = ScreenInfoUtil.getScreenWidthDp(context);
            int endX = ScreenInfoUtil.dip2px(context, width - 12);

            // Both branches store into lightAnimation, but each listener restarts the instance
            // it was given, so each view loops its own animation.
            lightAnimation = new TranslateAnimation(-100, endX, 0, 0);
            lightAnimation.setDuration(1400);//控制速度
            lightAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.startAnimation(animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(lightAnimation);
        }
    }

    @Override
    public boolean getIsShow() {
        return showing;
    }

    @Override
    public boolean getIsSuccess() {
        return success;
    }

    @Override
    public String getClassName() {
        // A fixed name that does not change with the placement.
        return "view_admob_native_view";
    }
    @Override
    public NatvieAdManagerInterface getNextButtonAdManager() {
        return nextButtonAdManager;
    }
    @Override
    public void setBigImageLightShow(boolean z) {
        this.bigImageLightShow = z;
    }

    @Override
    public void setNextButtonAdManager(NatvieAdManagerInterface natvieAdManagerInterface) {
        // The linked manager is only stored here and handed back by getNextButtonAdManager.
        nextButtonAdManager = natvieAdManagerInterface;
    }

    public void setNativeAdLoadSuccessListener(NativeAdLoadSuccessListener listener) {
    }

}
