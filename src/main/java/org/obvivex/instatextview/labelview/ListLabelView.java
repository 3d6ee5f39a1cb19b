package org.obvivex.instatextview.labelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The list of text labels a text view offers, made by InstaTextView.createListLabelView() so that
 * an app can put its own list in its place. This version of the text library opens no label
 * editor, so the list holds no labels.
 */
public class ListLabelView extends FrameLayout {

    public ListLabelView(Context context) {
        super(context);
    }

    public ListLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
