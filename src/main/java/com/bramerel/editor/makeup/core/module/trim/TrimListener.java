package com.bramerel.editor.makeup.core.module.trim;

/**
 * Receives the fine-tuning of face points in the trim panel: the mouth switch, a dragged point,
 * and the panel's cancel and confirm.
 */
public interface TrimListener {
    /**
     * @param open whether the mouth is now marked open
     */
    void setMouthOpen(boolean open);

    /**
     * Re-renders after the face point at this index was moved.
     */
    void renderAt(int index);

    /**
     * Cancel: brings back the picture as it was before the trim.
     */
    void restoreFairBitmap();

    /**
     * Confirm: renders the picture with the trimmed points.
     */
    void renderFinal();
}
