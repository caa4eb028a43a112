package app.helper;

import java.util.Timer;
import java.util.TimerTask;

import vi.a_2;

public final class RepeatingTimer {
    private TimerTask timerTask;
    private Timer timer;
    private a_2 action;
    
    private final void createTask() {
        this.timerTask = new TimerTask() {
            @Override
            public void run() {
                a_2 currentAction = action;
                if (currentAction != null) {
                    currentAction.c();
                }
            }
        };
    }
    
    public static void startDefault(RepeatingTimer repeatingTimer, long initialDelay, long intervalMs, a_2 action, int mask, Object marker) {
        repeatingTimer.start((mask & 1) != 0 ? 0L : initialDelay, (mask & 2) != 0 ? 1000L : intervalMs, action);
    }
    
    public final void start(long initialDelay, long intervalMs, a_2 action) {
        this.action = action;
        (this).stop();
        (this).createTask();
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
