/*
 * Adds reset and view attachment to gesture and zoom control.
 */
package com.bramerel.editor.makeup.control;

import android.view.View;

/**
 * 图片控制器
 */
public interface ImageController extends GestureController, ZoomController {
    void reset();

    void attachView(View view);
}
