/*
 * Abstract base that joins the lifecycle and intensity-adjustment contracts and makes subclasses
 * supply show, hide, pause, resume and intensity handling of their own.
 */
package com.bramerel.editor.makeup.presenter;

import com.bramerel.editor.makeup.gesture.listener.IntensityAdjustable;
import com.bramerel.editor.makeup.control.Lifecycle;

public abstract class BasePresenter implements Lifecycle, IntensityAdjustable {
    public abstract void onShow();

    public abstract void onHide();

    public abstract void onPause();

    public abstract void onResume();

    @Override
    public abstract void applyIntensity(boolean notify, int... data);
}
