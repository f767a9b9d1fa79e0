/*
 * Delays runnables until a deadline set by lockFor has passed, then runs them on the main thread.
 */
package measurement.session;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.dorlebex.sdk.api.general.util.Logger;

public class TimerGuard {

    public static final String TAG = TimerGuard.class.getSimpleName();
    private long lockedUntil = 0;

    public void lockFor(long durationInMs) {
        // Uses elapsedRealtime, so wall-clock changes do not move the deadline; a later call
        // replaces the earlier lock rather than extending it.
        lockedUntil = SystemClock.elapsedRealtime() + durationInMs;
        Logger.logInfo(TAG, "TimerGuard: lock till: " + lockedUntil);
    }

    public void postAfterLock(Runnable runnable) {
        long now = SystemClock.elapsedRealtime();
        // For example, locked until 5000 with now at 3200 gives an 1800 ms delay; once the
        // deadline has passed the delay is 0.
        long waitTime = now < lockedUntil ? lockedUntil - now : 0;
        Logger.logInfo(TAG, "TimerGuard: wait for: " + waitTime);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable, waitTime);
    }

}
