package com.bramerel.editor.makeup.master.libbeautycommon.view;

import android.graphics.Bitmap;
import android.view.View;

import com.bramerel.editor.makeup.layers.StickerLayer;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

/**
 * Callbacks a makeup presenter uses to drive the host's image display. The editor view, where
 * there is one, goes with the select and deselect calls.
 */
public interface BeautyEditListener {

    /**
     * @param layer the sticker layers to draw over the picture, or null when none is left
     * @param clear whether the panel's own state is to be refreshed as well
     */
    public void onMakeupItemChanged(StickerLayer layer, boolean clear);

    /**
     * Shows the loading indicator.
     */
    public void onReset();

    /**
     * Hides the loading indicator.
     */
    public void onDismiss();

    /**
     * Shows a bitmap as it is, in place of the filtered preview.
     */
    public void onBitmapPreview(Bitmap bitmap);

    /**
     * Sets the base bitmap later filters are rendered over.
     */
    public void onBitmapSaved(Bitmap bitmap);

    /**
     * 是否应用
     *
     * @param applied whether an effect is applied, so it can be trimmed
     */
    public void onLoadingChanged(boolean applied);

    public void onProgressChanged(int progress);

    /**
     * Sent once after the automatic one-key fair run; the host decides what follows.
     */
    public void onCancel();

    /**
     * A trim session ended (confirmed point trim, cancelled smear trim).
     *
     * @param filter the filter that was trimmed, or null
     * @param editor the editor view, or null
     */
    public void onFilterSelected(GPUImageFilter filter, View editor);

    /**
     * A trim session ended (cancelled point trim, confirmed smear trim).
     *
     * @param filter the filter that was trimmed, or null
     * @param editor the editor view, or null
     */
    public void onFilterDeselected(GPUImageFilter filter, View editor);

    /**
     * 设置应用的效果
     *
     * @param filter the filter or filter group to preview; null for none
     */
    public void onFilterApplied(GPUImageFilter filter);

}
