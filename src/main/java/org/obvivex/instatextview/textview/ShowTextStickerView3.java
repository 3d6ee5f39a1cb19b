/*
 * A sticker layer that adds nothing to ShowTextStickerView; both constructors pass straight to it,
 * so it behaves as the base layer.
 */
package org.obvivex.instatextview.textview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The sticker layer shown by InstaTextView3.
 */
public class ShowTextStickerView3 extends ShowTextStickerView {

    public ShowTextStickerView3(Context context) {
        super(context);
    }

    public ShowTextStickerView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
