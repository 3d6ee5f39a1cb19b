/*
 * Countdown timer callback that keeps the CameraActivity passed to its constructor in the public
 * handler field.
 */
package meltavik.best.libfacestickercamera.preview;

import meltavik.best.libfacestickercamera.view.countdowntimer.CountDownTimerView;

public final class TimerEventAdapter implements CountDownTimerView.Callback {
    public final CameraActivity handler;

    public TimerEventAdapter(CameraActivity cameraMainActivity) {
        this.handler = cameraMainActivity;
    }
}
