package org.obvivex.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.obvivex.libnativemanager.NatvieAdManagerInterface;
import org.obvivex.libnativemanager.NativeAdLoadSuccessListener;

/**
 * Hosts the view of one native ad manager: loads its ad, shows the ad once it has loaded and tells
 * the listener. While looping, the ad is reloaded every RELOAD_INTERVAL_MS.
 */
public class view_native_layout extends RelativeLayout {

    public interface NativeAdLayoutListener {
        void OnClick(String adType);

        void Success();
    }

    private static final long RELOAD_INTERVAL_MS = 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private NatvieAdManagerInterface adManager;
    private NatvieAdManagerInterface.ADState adState = NatvieAdManagerInterface.ADState.HOMETOP;
    private NativeAdLayoutListener layoutListener;
    private boolean isLoop = true;
    private boolean running;

    private final Runnable reloadTask = new Runnable() {
        @Override
        public void run() {
            reloadAd();
            if (isLoop && running) {
                handler.postDelayed(this, RELOAD_INTERVAL_MS);
            }
        }
    };

    public view_native_layout(Context context) {
        super(context);
    }

    public void setNativeAdManager(NatvieAdManagerInterface adManager) {
        this.adManager = adManager;
    }

    public void setAdState(NatvieAdManagerInterface.ADState adState) {
        this.adState = adState;
    }

    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
        if (!isLoop) {
            handler.removeCallbacks(reloadTask);
        }
    }

    public void setNatvieAdManagerlayoutInterface(NativeAdLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    /**
     * Puts the manager's view into this layout, hidden until its ad loads: a banner keeps its own
     * height at the bottom, other placements fill the layout. Loading starts with startRunLoop.
     */
    public void loadAd() {
        if (!(adManager instanceof View)) {
            return;
        }
        View adView = (View) adManager;
        if (adView.getParent() != this) {
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            LayoutParams params;
            if (adState == NatvieAdManagerInterface.ADState.BANNER) {
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.addRule(ALIGN_PARENT_BOTTOM);
            } else {
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            addView(adView, params);
        }
        if (!adManager.getIsSuccess()) {
            adManager.hide();
        }
    }

    /**
     * Starts loading the ad, and the periodic reload when looping. A second call while running
     * does nothing.
     */
    public void startRunLoop() {
        if (adManager == null || running) {
            return;
        }
        running = true;
        adManager.setNativeAdLoadSuccessListener(new NativeAdLoadSuccessListener() {
            @Override
            public void onSuccess() {
                adManager.show();
                adManager.onShown();
                adManager.startLightAnimation();
                if (layoutListener != null) {
                    layoutListener.Success();
                }
            }

            @Override
            public void onClick(String id) {
                if (layoutListener != null) {
                    layoutListener.OnClick(id);
                }
            }
        });
        adManager.load();
        if (isLoop) {
            handler.postDelayed(reloadTask, RELOAD_INTERVAL_MS);
        }
    }

    /**
     * Asks the manager for a fresh ad; the shown one stays until the new one has loaded.
     */
    public void reloadAd() {
        if (adManager != null) {
            adManager.load();
        }
    }

    /**
     * Stops reloading, destroys the manager's ad and empties the layout.
     */
    public void dispose() {
        running = false;
        handler.removeCallbacks(reloadTask);
        if (adManager != null) {
            adManager.onHidden();
            adManager.destroy();
            adManager = null;
        }
        removeAllViews();
    }
}
