/*
 * A frame that inflates a loading layout and, each time it is attached to a window, shows or hides
 * the preparing text based on a static flag in MakeUpActivity, then loads the loading image into
 * its image view with Glide.
 */
package com.bramerel.editor.makeup.master.makeuppro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bramerel.editor.makeup.camera.R;
import com.bramerel.editor.makeup.master.makeuppro.MakeUpActivity;

public class LoadingView extends FrameLayout {
    private ImageView imageView;

    public LoadingView(Context context) {
        super(context);
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_loading, this, true);
        imageView = findViewById(R.id.iv_loading);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is read only at attach time, so a later change is not shown until the view is
        // attached again.
        if (MakeUpActivity.loadingShowing) {
            findViewById(R.id.dialog_preparing_text).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.dialog_preparing_text).setVisibility(INVISIBLE);
        }
        // Any exception from the Glide load is swallowed, so the view still appears, only without
        // the image.
        try {
            Glide.with(getContext())
                    .load(R.drawable.img_loading).into(imageView);
        } catch (Exception e) {

        }
    }
}
