package com.bramerel.editor.makeup.drawing;

import android.graphics.Bitmap;

import com.bramerel.editor.makeup.gesture.listener.PointDragListener;

/**
 * 绘制活动
 */
public interface BitmapRenderer extends PointDragListener {
    /**
     * 请求绘制
     */
    interface BitmapCallback {
        /**
         * 绘制请求回调
         *
         * @param bitmap 绘制好的Bitmap
         */
        void onResult(Bitmap bitmap);
    }

    /**
     * 回收资源
     */
    void recycle();

    /**
     * 设置请求回调
     */
    void setCallback(BitmapCallback callback);
}
