package f.b.a;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown like android.os.CountDownTimer that can be paused and resumed. a(long) is called
 * every countDownInterval with the time left, a() when the time is up.
 */
public abstract class a {

    private final long countDownInterval;
    private long millisLeft;
    private long stopTime;
    private boolean running;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long tickStart = SystemClock.elapsedRealtime();
            millisLeft = stopTime - tickStart;
            if (millisLeft <= 0) {
                running = false;
                millisLeft = 0;
                a();
            } else {
                a(millisLeft);
                // the time that the tick itself took comes off the wait for the next one
                long delay = Math.min(countDownInterval, millisLeft) - (SystemClock.elapsedRealtime() - tickStart);
                handler.postDelayed(this, Math.max(0, delay));
            }
        }
    };

    public a(long millisInFuture, long countDownInterval) {
        this.millisLeft = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void a(long millisUntilFinished);

    public abstract void a();

    /** Starts counting down from the time that is left. */
    public final void d() {
        if (!running) {
            running = true;
            stopTime = SystemClock.elapsedRealtime() + millisLeft;
            handler.post(tick);
        }
    }

    /** Pauses, keeping the time that is left. */
    public final void b() {
        if (running) {
            running = false;
            handler.removeCallbacks(tick);
            millisLeft = Math.max(0, stopTime - SystemClock.elapsedRealtime());
        }
    }

    /** Resumes with the time that was left at the pause. */
    public final void c() {
        d();
    }

    /** Cancels: no further tick or finish. */
    public final void e() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
