/*
 * Full-width loading overlay shown inside a dialog. It plays a drawable animation once it is
 * attached to a window. When the animation ends, it dismisses the dialog if the host activity is
 * still alive and then notifies the listener.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvivex.libbeautycommon.R;
import com.bramerel.editor.makeup.base.core.anim.AnimUtils;

import org.obvivex.lib.util.ScreenInfoUtil;

public class OneKeyFairLoadingView extends FrameLayout {
    private final Context context;
    private final Dialog dialog;
    private AutoFairAnimListener autoFairListener;
    private ImageView loadingImage;

    public OneKeyFairLoadingView(Context context, Dialog dialog) {
        super(context);
        this.context = context;
        this.dialog = dialog;
        this.initView();
    }

    private void initView() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.onekeyfair_loading, this, true);
        this.loadingImage = (ImageView)this.findViewById(R.id.iv_loading);
        FrameLayout ly_loading = (FrameLayout)this.findViewById(R.id.ly_loading);
        ly_loading.getLayoutParams().width = ScreenInfoUtil.getScreenWidth(this.context);
        // The loading area is sized to a 3:4 portrait box from the screen width; a width of 1080
        // gives a height of 1440.
        ly_loading.getLayoutParams().height = (int)(ScreenInfoUtil.getScreenWidth(this.context) * 4.0F / 3.0F);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first callback is empty; the second runs when the animation ends.
        AnimUtils.playAnimation(R.drawable.onkeyfairanim_loading, this.loadingImage, () -> {
        }, () -> {
            if (this.context instanceof Activity) {
                Activity activity = (Activity)this.context;
                // Activity.isDestroyed exists only from API 17, so older devices count as not
                // destroyed. The dialog is not dismissed once the activity is finishing or
                // destroyed.
                boolean isDestroyed = Build.VERSION.SDK_INT >= 17 && activity.isDestroyed();
                if (!activity.isFinishing() && !isDestroyed) {
                    this.dialog.dismiss();
                }
            }

            // The listener is called whether or not the dialog was dismissed, and also when the
            // context is not an Activity.
            if (this.autoFairListener != null) {
                this.autoFairListener.onAutoFairAnimEnd();
            }

        }, false);
    }

    public void setOnAutoFairAnimListener(AutoFairAnimListener listener) {
        this.autoFairListener = listener;
    }

    public interface AutoFairAnimListener {
        void onAutoFairAnimEnd();
    }
}
