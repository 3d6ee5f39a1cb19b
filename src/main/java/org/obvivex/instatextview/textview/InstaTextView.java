package org.obvivex.instatextview.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.melralin.libsquare.R;

import org.obvivex.instatextview.labelview.ListLabelView;

/**
 * Text layer of an editor screen. It shows the sticker layer that the layout insta_text_view
 * declares under show_text_view, so an app picks its own layer class in that layout.
 */
public class InstaTextView extends FrameLayout {

    private ShowTextStickerView showTextView;

    public InstaTextView(Context context) {
        super(context);
        init(context);
    }

    public InstaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.insta_text_view, this, true);
        showTextView = findViewById(R.id.show_text_view);
    }

    public ShowTextStickerView getShowTextView() {
        return showTextView;
    }

    /**
     * Makes the label list this text view offers; an app overrides it to offer its own list. This
     * version opens no label editor, so nothing shows the list yet.
     */
    public ListLabelView createListLabelView() {
        return new ListLabelView(getContext());
    }

    /**
     * Lets the layer close what it has open before the screen handles Back; true when it did.
     * This version opens no text editor, so there is never anything to close.
     */
    public boolean handleBackKey() {
        return false;
    }
}
