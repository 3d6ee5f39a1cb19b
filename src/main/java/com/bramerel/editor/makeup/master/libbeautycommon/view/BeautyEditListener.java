package com.bramerel.editor.makeup.master.libbeautycommon.view;

import android.graphics.Bitmap;
import android.view.View;

import com.bramerel.editor.makeup.layers.StickerLayer;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

/**
 * Callbacks an edit panel uses to drive the host's image display. The editor view goes with each
 * filter call.
 */
public interface BeautyEditListener {

    public void setStickerLayer(StickerLayer layer, boolean isDraw);

    public void refreshDisplay();

    public void resetDisplay();
    
    public void setSourceBitmap(Bitmap bmp);

    public void setResultBitmap(Bitmap bitmap);

    /**
     * 是否应用
     * 
     * @param need
     */
    public void setNeedApply(boolean need);

    public void setEditType(int type);

    /**
     * Distinct from setNeedApply(false); the host decides what cancelling undoes.
     */
    public void cancelEdit();

    /**
     * 设置当前编辑的滤镜,和当前编辑器
     * 
     * @param filter
     * @param editor
     */
    public void setEditFilter(GPUImageFilter filter, View editor);

    /**
     * 预览当前编辑的滤镜效果
     * 
     * @param filter
     * @param editor
     */
    public void previewFilter(GPUImageFilter filter, View editor);

    /**
     * 设置应用的效果
     * 
     * @param filter
     */
    public void applyFilter(GPUImageFilter filter);

}
