/*
 * Hides the trigger button it receives and inflates a hidden overlay into the host activity's
 * decor view. Later calls record the event name, a pro-unlocked flag and a show listener. dispose
 * clears the button held by adMobHolder and detaches the overlay.
 */
package com.bramerel.editor.makeup.master.makeuppro.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bramerel.editor.makeup.camera.R;
import com.bramerel.editor.makeup.master.makeuppro.PrettyMakeupApplication;

public class AdMobInterstitialTrigger extends FrameLayout {
	private View lyShowAds;
	
	private Context              mContext;
	private String               event;
	private boolean              isShowAd;
	private InterstitalAdShowListener interstitalAdShowListener;
	private final AdMobHolder adMobHolder=new AdMobHolder();
	private static final String  TAG = "AdMobInterstitial";
	
	public interface InterstitalAdShowListener{
		void onAdError();
		void onAdClosed();
	}
	
	/**
	 * Holds a single view reference through its accessors; dispose resets it to null.
	 */
	public static class AdMobHolder {
        private View mTriggerBtn;

        public View getTriggerBtn() {
            return mTriggerBtn;
        }

        public void setTriggerBtn(View triggerBtn) {
            mTriggerBtn = triggerBtn;
        }
    }

	/**
	 * The button is hidden first, so it stays GONE even if inflation fails; a null btn throws at
	 * once, leaving lyShowAds null. The overlay is attached only for an Activity whose decor view
	 * is a ViewGroup.
	 */
	public AdMobInterstitialTrigger(Context context,String id,View btn) {
		super(context);
		try {
			mContext = context;
            btn.setVisibility(View.GONE);

			LayoutInflater inflater =
				  (LayoutInflater)
				       mContext.getSystemService
				       (Context.LAYOUT_INFLATER_SERVICE);			
			lyShowAds = inflater
					    .inflate(R.layout.view_admobinterstital_dialog, 
					    this, false);
			lyShowAds.setVisibility(View.GONE);
			
			
			if(mContext instanceof Activity){
				View view = ((Activity) mContext).getWindow().getDecorView();  
				if(view instanceof ViewGroup){
					((ViewGroup)view).addView(lyShowAds);
				}
			  }
		} catch (Exception e) {

		}
		
	}
	
	public void dispose(){
		// Clears the held button and detaches the overlay from the decor view.
		this.adMobHolder.setTriggerBtn(null);
		// The parent check also covers an overlay that was inflated but never attached.
		if(lyShowAds != null && lyShowAds.getParent() instanceof ViewGroup){
			((ViewGroup)lyShowAds.getParent()).removeView(lyShowAds);
		}
	}
	
	public void loadAd(String id,String event){
		this.event = event;
		try {
			// isShowAd is only ever set to true, so after one call while pro is unlocked it stays
			// true for this instance.
			if(PrettyMakeupApplication.proUnlocked) {
				isShowAd = true;
			}
			if(isShowAd){
			}
		} catch (Exception e) {
		}
	}


	public void showAd(InterstitalAdShowListener listener){
		try {
			// A null listener is logged and ignored, leaving any earlier listener in place.
			if(listener == null){
				Log.e(TAG, "showAd: error,interstitalAdShowListener cannot be null");
				return;
			}
			interstitalAdShowListener = listener;
		} catch (Exception e) {
		}
	}
}
