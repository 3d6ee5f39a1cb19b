/*
 * Full-screen help overlay that plays a looping GIF with a caption inside a card and slides itself
 * away when the close button is tapped. The card's size and position are computed once from the
 * screen size in initViews. hideWithAnimation then uses the same height and top offset to move the
 * card off screen, after which the view removes itself from its parent and frees the GIF.
 */
package com.bramerel.editor.makeup.master.libmakeup.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivex.libmakeup.R;

import org.obvivex.lib.util.ScreenInfoUtil;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GestureHelpView extends FrameLayout {
    private final Context context;

    private FrameLayout helpImageLayout;
    private FrameLayout bgLayout;
    private GifImageView gifImageView;
    private TextView hintText;

    private int gifResId;
    private GifDrawable gifDrawable;
    private ImageView closeButton;

    private int helpImageTop, helpImageLeft, helpImageWidth, helpImageHeight;
    private int closeButtonTop;

    private int screenHeight, screenWidth;

    public GestureHelpView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.gesture_help_layout, this, true);

        helpImageLayout = findViewById(R.id.ly_helpimg);
        bgLayout = findViewById(R.id.ly_bg);
        closeButton = findViewById(R.id.iv_close);
        screenHeight = ScreenInfoUtil.getScreenHeight(context);
        screenWidth = ScreenInfoUtil.getScreenWidth(context);

        // Card sizes follow the screen: on a 1080 x 1920 screen the width is 660, the height is
        // 660 * 800 / 550 = 960, the top is 255 and the left is (1080 - 660) / 2 = 210.
        helpImageWidth = (int) (screenWidth * 0.6113f);
        helpImageHeight = (int) (helpImageWidth * 800.f / 550.f);
        helpImageTop = (int) (screenHeight * 0.1333f);
        // The close button sits right under the card, at 255 + 960 = 1215 in that example.
        closeButtonTop = helpImageTop + helpImageHeight;
        helpImageLeft = (int) ((screenWidth - helpImageWidth) / 2.f);

        FrameLayout.LayoutParams lpHelpImg = (LayoutParams) helpImageLayout.getLayoutParams();
        lpHelpImg.topMargin = helpImageTop;
        lpHelpImg.leftMargin = helpImageLeft;
        lpHelpImg.width = helpImageWidth;
        lpHelpImg.height = helpImageHeight;

        FrameLayout.LayoutParams lpCloseBtn = (LayoutParams) closeButton.getLayoutParams();
        lpCloseBtn.topMargin = closeButtonTop;

        gifImageView = findViewById(R.id.gif_sticker_hint);
        hintText = findViewById(R.id.hint_text);

        FrameLayout.LayoutParams hintTextLP = (LayoutParams) hintText.getLayoutParams();

        // The caption is placed relative to the card height: for a height of 960 the top margin is
        // 960 * 628 / 785 = 768, and the height truncates to 191.
        hintTextLP.topMargin = (int) (helpImageHeight * 628 / 785f);
        hintTextLP.height = (int) (helpImageHeight * 0.19999999f);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideWithAnimation();
            }
        });
    }

    /**
     * show sticker hint gif
     * @param resId hint gif resId
     * @param text hint text
     */
    public void showHintGif(int resId, String text) {
        this.gifResId = resId;

        if (hintText != null) {
            hintText.setText(text);
        }

        try {
            // The old drawable is recycled before a new one is made, so repeated calls free the
            // previous GIF's memory.
            if (gifDrawable != null) {
                gifDrawable.recycle();
            }
            gifDrawable = new GifDrawable(getResources(), gifResId);
            gifImageView.setImageDrawable(gifDrawable);
            // A loop count of 0 plays the GIF without end until it is recycled.
            gifDrawable.setLoopCount(0);
            gifDrawable.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * hide hint view with animation
     */
    public void hideWithAnimation() {
        // Hidden first so it cannot start the animation again while the card slides.
        closeButton.setVisibility(INVISIBLE);
        // Moving up by height plus top margin brings the card's bottom edge to the view's top, out
        // of sight.
        final ObjectAnimator imageAnimator = ObjectAnimator.ofFloat(helpImageLayout, "translationY", -(helpImageHeight + helpImageTop));

        imageAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs after the slide; the view must still be in a ViewGroup at this point, since
                // its parent is cast and removed from, and only then is the GIF recycled.
                GestureHelpView.this.setVisibility(GONE);
                ((ViewGroup) GestureHelpView.this.getParent()).removeView(GestureHelpView.this);
                if (gifDrawable != null) {
                    gifDrawable.recycle();
                    gifDrawable = null;
                }
            }
        });

        ObjectAnimator bgAnimator = ObjectAnimator.ofFloat(bgLayout, "alpha", 1, 0);

        AnimatorSet alphaAnimatorSet = new AnimatorSet();
        alphaAnimatorSet.play(imageAnimator).with(bgAnimator);
        alphaAnimatorSet.setDuration(600);
        alphaAnimatorSet.start();
    }
}
