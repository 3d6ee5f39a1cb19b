/*
 * Compound toolbar button that inflates an image and a text view into this LinearLayout and fills
 * them from the imageDrawable and textName XML attributes.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.uiview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.melralin.libsquare.R;
import com.melralin.libsquare.viewbinding.ToolBarViewBinding;

public class ToolBarView extends LinearLayout {


    public ToolBarView(Context context) {
        this(context, null);
    }

    public ToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(attrs);
    }


    private void initAttributes(AttributeSet attrs) {
        // Attached to this view, so the image and the text become its children.
        ToolBarViewBinding binding = ToolBarViewBinding.inflate(LayoutInflater.from(getContext()), this, true);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ToolBarView);

        // A missing attribute yields null, which leaves the image empty or the text blank.
        Drawable buttonDrawable = a.getDrawable(R.styleable.ToolBarView_imageDrawable);
        binding.imageView.setImageDrawable(buttonDrawable);

        String buttonText = a.getString(R.styleable.ToolBarView_textName);
        binding.textView.setText(buttonText);

        a.recycle();
    }
}
