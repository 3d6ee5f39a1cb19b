package org.obvivex.instatextview.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.melralin.libsquare.R;

/**
 * Second text layer of an editor screen; it shows the ShowTextStickerView3 that the layout
 * insta_text_view3 declares under show_text_view.
 */
public class InstaTextView3 extends FrameLayout {

    private ShowTextStickerView3 showTextView;

    public InstaTextView3(Context context) {
        super(context);
        init(context);
    }

    public InstaTextView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.insta_text_view3, this, true);
        showTextView = findViewById(R.id.show_text_view);
    }

    public ShowTextStickerView3 getShowTextView() {
        return showTextView;
    }
}
