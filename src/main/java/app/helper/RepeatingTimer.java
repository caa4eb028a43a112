/*
 * Runs an action over and over on a java.util.Timer thread. start stores the action, cancels any
 * running timer, builds a new TimerTask and schedules it with a fixed delay between runs; stop
 * cancels the timer and drops both the timer and the task.
 */
package app.helper;

import java.util.Timer;
import java.util.TimerTask;

import kotlin.jvm.functions.Function0;

public final class RepeatingTimer {
    private TimerTask timerTask;
    private Timer timer;
    private Function0 action;
    
    private final void createTask() {
        // The task reads the action field each time it runs, so it calls whichever action was
        // stored last and does nothing when that is null.
        this.timerTask = new TimerTask() {
            @Override
            public void run() {
                Function0 currentAction = action;
                if (currentAction != null) {
                    currentAction.invoke();
                }
            }
        };
    }
    
    public static void startDefault(RepeatingTimer repeatingTimer, long initialDelay, long intervalMs, Function0 action, int mask, Object marker) {
        // Mask bit 1 replaces initialDelay with 0, and bit 2 replaces intervalMs with 1000 ms.
        repeatingTimer.start((mask & 1) != 0 ? 0L : initialDelay, (mask & 2) != 0 ? 1000L : intervalMs, action);
    }
    
    public final void start(long initialDelay, long intervalMs, Function0 action) {
        this.action = action;
        (this).stop();
        (this).createTask();
        // A TimerTask cannot be scheduled a second time, so each start needs the fresh task built
        // just above; false makes the timer thread non-daemon.
        Timer timer = new Timer(false);
        this.timer = timer;
        timer = this.timer;
        TimerTask timerTask = this.timerTask;
        timer.schedule(timerTask, initialDelay, intervalMs);
    }
    
    public final void stop() {
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
            timer = this.timer;
            timer.purge();
            this.timer = null;
            this.timerTask = null;
        }
    }
}
