/*
 * Layer contract: consume touch events and draw onto a canvas using the host display state.
 */
package com.bramerel.editor.makeup.layers;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.bramerel.editor.makeup.master.libbeautycommon.view.SgImageView;

public interface StickerLayer {
    boolean onTouchEvent(MotionEvent event);

    void drawOn(Canvas canvas, SgImageView.DisplayState p);
}
