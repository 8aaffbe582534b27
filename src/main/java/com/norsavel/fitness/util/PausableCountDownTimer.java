/*
 * Counts down on the main thread by posting one Runnable to a main-looper Handler, which re-posts
 * itself until the stop time passes. start fixes the stop time from the stored time left; pause
 * removes the pending Runnable and stores the time left again; cancel only removes it. onTick and
 * onFinish therefore always run on the main thread.
 */
package com.norsavel.fitness.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown like android.os.CountDownTimer that can be paused and resumed. onTick is called
 * every countDownInterval with the time left, onFinish when the time is up.
 */
public abstract class PausableCountDownTimer {

    private final long countDownInterval;
    private long millisLeft;
    /**
     * The elapsedRealtime at which the count ends, valid only while running; elapsedRealtime keeps
     * counting in deep sleep and ignores wall-clock changes.
     */
    private long stopTime;
    private boolean running;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long tickStart = SystemClock.elapsedRealtime();
            // Each tick recomputes the time left from the clock instead of subtracting the
            // interval, so late ticks do not make the count drift.
            millisLeft = stopTime - tickStart;
            if (millisLeft <= 0) {
                running = false;
                millisLeft = 0;
                onFinish();
            } else {
                onTick(millisLeft);
                // the time that the tick itself took comes off the wait for the next one
                long delay = Math.min(countDownInterval, millisLeft) - (SystemClock.elapsedRealtime() - tickStart);
                // With an interval of 1000 and 2500 left, the ticks see 2500, about 1500 and about
                // 500. The last wait is min(1000, 500) = 500, so the next run sees 0 and calls
                // onFinish. A negative delay, which happens when onTick outlasts the interval, is
                // clamped to 0.
                handler.postDelayed(this, Math.max(0, delay));
            }
        }
    };

    public PausableCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisLeft = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /** Starts counting down from the time that is left. */
    public final void start() {
        // The running check makes repeated start or resume calls do nothing, so a second tick
        // chain is never posted.
        if (!running) {
            running = true;
            stopTime = SystemClock.elapsedRealtime() + millisLeft;
            handler.post(tick);
        }
    }

    /** Pauses, keeping the time that is left. */
    public final void pause() {
        if (running) {
            running = false;
            handler.removeCallbacks(tick);
            // Example: starting with 10000 left at clock 50000 sets stopTime to 60000. Pausing at
            // 53500 keeps 6500, and the next start sets stopTime 6500 past its own clock.
            millisLeft = Math.max(0, stopTime - SystemClock.elapsedRealtime());
        }
    }

    /** Resumes with the time that was left at the pause. */
    public final void resume() {
        start();
    }

    /** Cancels: no further tick or finish. */
    public final void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
