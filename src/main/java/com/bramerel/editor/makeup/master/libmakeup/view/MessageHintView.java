/*
 * Hint overlay that a touch dismisses: setWhichHintMessage picks between a locale-dependent hint
 * image and a text hint, and any touch on the view removes it from its parent. The locale is read
 * once in initViews and used by later calls.
 */
package com.bramerel.editor.makeup.master.libmakeup.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivex.libmakeup.R;

import org.obvivex.lib.util.ScreenInfoUtil;

import java.util.Locale;

public class MessageHintView extends FrameLayout {
    private final Context context;
    private ImageView hintImage;
    private TextView hintPointText;
    private String language, country;
    private Locale locale;

    public MessageHintView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_message_hint, this, true);
        hintImage = findViewById(R.id.hint_img);
        hintPointText = findViewById(R.id.hint_point_txt);

        locale = Locale.getDefault();
        language = locale.getLanguage();
        // Lowercased because Locale country codes are upper case and the checks below compare with
        // "cn" and "tw".
        country = locale.getCountry().toLowerCase();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void removeFromParent() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) parent;
            container.removeView(this);
        }
    }

    private void dismissHint(final View mask) {
        removeFromParent();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed, so nothing below the hint receives it, and the first touch
        // removes the hint.
        dismissHint(this);
        return true;
    }

    public void setWhichHintMessage(int which) {
        // Values other than 0 and 1 change nothing.
        switch (which) {
            case 0:
                hintPointText.setVisibility(INVISIBLE);
                // Chinese with country cn or tw gets the Chinese image and other languages get the
                // English one; Chinese with any other country leaves the image unchanged.
                if ("zh".equals(language)) {
                    if ("cn".equals(country)) {
                        hintImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_manual_hint_ch));
                    } else if ("tw".equals(country)) {
                        hintImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_manual_hint_ch));
                    }
                } else {
                    hintImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_manual_hint_en));
                }
                final LayoutParams contentParams = (LayoutParams) hintImage.getLayoutParams();
                contentParams.leftMargin = ScreenInfoUtil.dip2px(context, 13);
                // Pins the image 13 dp from the left and 269 dp above the bottom of the screen.
                contentParams.topMargin = ScreenInfoUtil.getScreenHeight(context) - ScreenInfoUtil.dip2px(context, 269);
                break;
            case 1:
                hintImage.setVisibility(INVISIBLE);
                // The text hint replaces the image, which keeps its place in the layout as
                // INVISIBLE.
                hintPointText.setVisibility(VISIBLE);
                break;
        }
    }

    public MessageHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }
}
