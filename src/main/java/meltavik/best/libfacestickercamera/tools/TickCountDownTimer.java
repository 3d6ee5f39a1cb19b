package meltavik.best.libfacestickercamera.tools;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Schedule a countdown until a point in time, with callbacks on every tick.
 */
public abstract class TickCountDownTimer {
    /**
     * Length of the countdown in millis.
     */
    private final long millisInFuture;

    /**
     * The interval in millis that the user receives callbacks
     */
    private final long countDownInterval;

    private long stopTimeInFuture;
    private boolean cancelled = false;

    public TickCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /**
     * Cancels the countdown.
     */
    public final synchronized void cancel() {
        cancelled = true;
        // Dropping message 1 removes any pending tick, and the flag stops one that is already
        // being handled.
        handler.removeMessages(1);
    }

    /**
     * Start the countdown.
     */
    public synchronized final TickCountDownTimer start() {
        cancelled = false;
        // A duration of zero or less finishes at once, inside start, with no onTick.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        // elapsedRealtime is monotonic, so changes to the wall clock do not shift the end time.
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        // The first tick is immediate, so onTick fires right after start with the full time left.
        handler.sendMessage(handler.obtainMessage(1));
        return this;
    }

    /**
     * Built without a Looper argument, the handler uses the creating thread's looper, so that
     * thread needs one and all callbacks run there.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Holds the same lock as start and cancel, so a tick never runs at the same time as
            // either.
            synchronized (TickCountDownTimer.this) {
                if (cancelled) {
                    return;
                }

                // Recomputed from the end time on every tick, so scheduling delays do not add up.
                final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < countDownInterval) {
                    // last tick, then delay until done
                    onTick(millisLeft);
                    sendMessageDelayed(obtainMessage(1), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0)
                        delay += countDownInterval;

                    // Example: with an interval of 1000 and an onTick that took 2300, delay starts
                    // at -1300 and the loop raises it to 700.
                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };
}
