package org.obvivex.instatextview.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.obvivex.lib.i.a.Sticker;
import org.obvivex.lib.sticker.drawonview.StickerCanvasView;

/**
 * The layer of a text view that puts stickers on a StickerCanvasView. stickerCanvasView is the
 * canvas it draws on (set with setStickerCanvasView) and currentSticker the sticker it is working
 * on, if any. The view itself only overlays the picture: it takes no touches, so they reach the
 * canvas below.
 */
public class ShowTextStickerView extends FrameLayout {

    protected StickerCanvasView stickerCanvasView;
    protected Sticker currentSticker;

    public ShowTextStickerView(Context context) {
        super(context);
    }

    public ShowTextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStickerCanvasView(StickerCanvasView canvasView) {
        stickerCanvasView = canvasView;
    }

    /**
     * The stickers on the canvas, 0 while there is no canvas.
     */
    public int getStickerCount() {
        return stickerCanvasView != null ? stickerCanvasView.getStickersCount() : 0;
    }

    /**
     * Releases what this layer holds. The layer makes no stickers of its own in this version,
     * so subclasses release theirs (see CSShowTextStickerView).
     */
    public void release() {
    }
}
