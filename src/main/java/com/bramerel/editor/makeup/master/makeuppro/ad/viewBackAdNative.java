/*
 * Builds a back-press popup that shows a native ad between a positive button and a close button,
 * and reports clicks and load success to a listener. loadNativeAd creates a fresh ad layout in the
 * container and starts its run loop, and the ad layout's Success callback sets mBackNativeLoaded.
 * show() opens the full-screen PopupWindow only after that flag is set. It first moves the ad
 * layout back into the container and anchors the window to the main container passed to the
 * constructor. The inflated ly_root serves as the window's content, not as a child of this view.
 */
package com.bramerel.editor.makeup.master.makeuppro.ad;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.bramerel.editor.makeup.prefs.MakeupPrefs;
import com.bramerel.editor.makeup.camera.R;
import com.bramerel.editor.makeup.master.makeuppro.PrettyMakeupApplication;
import com.bramerel.editor.makeup.master.makeuppro.view.view_admob_native_view;

import org.obvivex.libnativemanager.NatvieAdManagerInterface;
import org.obvivex.view.view_native_layout;

public class viewBackAdNative extends FrameLayout {
    private static final String TAG = "viewBackAdNative";
    private Context mContext;
    /**
     * Anchor view for showAtLocation; the popup is centered over it.
     */
    private final View ly_maincontainer;
    private View ly_root;

    public FrameLayout getLy_back_ad_native_container() {
        return ly_back_ad_native_container;
    }

    public FrameLayout ly_back_ad_native_container;

    private NatvieAdManagerInterface.ADState mAdState;

    private PopupWindow backadWindow;

    private Dialog backadDialog;
    private boolean isHaveShowBackNativeAD = false;
    private boolean isShowFbAd;
    private boolean isShowALLAd;


    /**
     * Set only by the ad layout's Success callback; it gates show().
     */
    boolean mBackNativeLoaded = false;
    view_native_layout vnative_layout_back;
    view_admob_native_view admobNatvieManagerInterface;

    private onBackAdNativeItemListener onBackAdNativeItemListener;

    public viewBackAdNative(Context context,  View ly_maincontainer) {
        super(context);
        this.ly_maincontainer = ly_maincontainer;
        initView(context);
    }

    /**
     * 设置Listener
     */
    public void setOnBackAdNativeItemListener(onBackAdNativeItemListener onBackAdNativeItemListener) {
        this.onBackAdNativeItemListener = onBackAdNativeItemListener;
    }


    public view_native_layout getVnative_layout_back() {
        return vnative_layout_back;
    }


    private void initView(Context context) {
        mContext = context;
        mAdState = NatvieAdManagerInterface.ADState.BACK;
        // Inflated with attachToRoot false so ly_root can later become the PopupWindow content.
        ly_root = LayoutInflater.from(context).inflate(R.layout.view_back_ad_style1, this, false);
        ly_back_ad_native_container = (FrameLayout) ly_root.findViewById(R.id.ly_back_ad_container);

        ly_root.findViewById(R.id.btn_positive).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever is open is dismissed before the listener is told, so the listener sees
                // the popup already closed.
                if (backadDialog != null) {
                    backadDialog.dismiss();
                }
                if (backadWindow != null) {
                    backadWindow.dismiss();
                }
                if (onBackAdNativeItemListener != null) {
                    onBackAdNativeItemListener.onPositiveClicked();
                }
            }
        });

        ly_root.findViewById(R.id.btn_giftad_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the reference lets show() build a new window next time.
                if (backadWindow != null) {
                    backadWindow.dismiss();
                    backadWindow = null;
                }
                if (onBackAdNativeItemListener != null) {
                    onBackAdNativeItemListener.onBackClicked();
                }
            }
        });
    }

    /**
     * Releases the current ad layout and drops the reference; errors are swallowed, so callers can
     * invoke it without checks.
     */
    public void dispose() {
        try{
            if (vnative_layout_back != null) {
                vnative_layout_back.dispose();
                vnative_layout_back = null;
            }
        } catch (Throwable e) {

        }
    }

    public void initBackNativeAd() {
        ly_back_ad_native_container.removeAllViews();


        if (isShowALLAd || PrettyMakeupApplication.isInitialized) {
            // Since loadNativeAd sets isShowFbAd false, this condition holds and the AdMob view is
            // created on that path.
            if (!isShowFbAd || PrettyMakeupApplication.isInitialized) {
                admobNatvieManagerInterface = new view_admob_native_view(mContext, "YOUR_ADMOB_NATIVE_AD_UNIT_ID", mAdState);
            }

            try {
                // The previous ad layout is disposed before it is replaced, so one ad layout is
                // kept at a time.
                dispose();
                vnative_layout_back = new view_native_layout(mContext);
                if (!isShowFbAd || PrettyMakeupApplication.isInitialized) {
                    vnative_layout_back.setNativeAdManager(admobNatvieManagerInterface);
                }
                ly_back_ad_native_container.addView(vnative_layout_back);

                vnative_layout_back.setNatvieAdManagerlayoutInterface(new view_native_layout.NativeAdLayoutListener() {
                    public void OnClick(String cls) {
                        if (isShowFbAd) {
                        }
                    }

                    @Override
                    public void Success() {
                        try {
                            // The ad is marked loaded before the listener is told, so a listener
                            // error does not undo the flag.
                            mBackNativeLoaded = true;
                            if (onBackAdNativeItemListener != null) {
                                onBackAdNativeItemListener.onAdLoaded();
                            }
                        } catch (Exception e) {

                        }
                        if (isShowFbAd) {

                        }
                    }
                });

                // State and listener are attached before loadAd starts the request.
                vnative_layout_back.setAdState(mAdState);
                vnative_layout_back.loadAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean ismBackNativeLoaded() {
        return mBackNativeLoaded;
    }

    public void loadNativeAd() {
        if (MakeupPrefs.noAd && !PrettyMakeupApplication.isInitialized) {
            return;
        }

        // These fixed values send every call that passes the preference check down the AdMob path
        // in initBackNativeAd.
        isShowALLAd = true;
        isShowFbAd = false;

        try {
            // Ads are built only above API level 14; below that nothing loads and show() never
            // opens a window.
            if (Build.VERSION.SDK_INT > 14) {
                initBackNativeAd();
                nativeadRunloop();
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Needs vnative_layout_back to exist, so it must follow initBackNativeAd. The first call only
     * starts a non-repeating loop, and later calls also reload the ad, as tracked by
     * isHaveShowBackNativeAD.
     */
    public void nativeadRunloop() {
        vnative_layout_back.setIsLoop(false);
        vnative_layout_back.startRunLoop();
        if (isHaveShowBackNativeAD) {
            vnative_layout_back.reloadAd();
        }
        isHaveShowBackNativeAD = true;
    }

    public interface onBackAdNativeItemListener {
        public void onBackClicked();

        public void onPositiveClicked();

        public void onAdLoaded();
    }

    public void show() {
        try {
            if (backadWindow != null) {
                backadWindow.dismiss();
                backadWindow = null;
            }

            if (backadDialog != null){
                backadDialog.dismiss();
            }

            // Without a loaded ad nothing is shown, though any open window has already been
            // dismissed.
            if (mBackNativeLoaded) {
                // The ad layout may still sit in a container from an earlier show, so it is
                // detached first; addView throws if the child already has a parent.
                FrameLayout parent = (FrameLayout) vnative_layout_back.getParent();
                if (parent != null){
                    parent.removeView(vnative_layout_back);
                }

                ly_back_ad_native_container.addView(vnative_layout_back);
                // The window fills the screen, and setContentView replaces the view passed to the
                // constructor with ly_root.
                backadWindow = new PopupWindow(this);
                backadWindow.setWidth(LayoutParams.MATCH_PARENT);
                backadWindow.setHeight(LayoutParams.MATCH_PARENT);
                backadWindow.setContentView(ly_root);
                // An ARGB color int painted behind the popup content.
                backadWindow.setBackgroundDrawable(new ColorDrawable(-2013265920));
                backadWindow.setOutsideTouchable(false);
                // Focusable so the window receives key input while it is open.
                backadWindow.setFocusable(true);
                backadWindow.showAtLocation(ly_maincontainer, Gravity.CENTER, 0, 0);
            }
        } catch (Exception e) {
        }
    }
}
