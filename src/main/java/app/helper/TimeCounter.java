/*
 * Counts elapsed milliseconds on a background CounterThread. The thread sleeps for the interval,
 * adds it to elapsed, and posts a tick to the main looper, where each TickListener receives onTick
 * with the running total. start launches a new thread every time and carries over the previous
 * thread's elapsed value, so pause followed by start resumes the count; stop and reset drop the
 * thread, so the next start counts from zero.
 */
package app.helper;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TimeCounter {
    private final long interval;
    private final Handler handler;
    /**
     * Passed by reference to every CounterThread, so a listener added later still gets ticks from
     * a thread already running.
     */
    private final List listeners;
    // ---------- internal state ----------
    private CounterThread counterThread;
    
    public TimeCounter(long intervalMs) {
        super();
        this.interval = intervalMs;
        Looper mainLooper = Looper.getMainLooper();
        this.handler = new Handler(mainLooper);
        this.listeners = (List)(new ArrayList());
    }
    
    public TimeCounter(long intervalMs, int mask, DefaultConstructorMarker marker) {
        // Mask bit 1 selects the 1000 ms default interval.
        this((mask & 1) != 0 ? 1000L : intervalMs);
    }
    
    /**
     * Register a callback for each tick.
     *
     * @param cb The callback implementation
     */
    public final void addListener(TimeCounter.TickListener cb) {
        // Adding the same listener twice has no effect, so it is called once per tick.
        if (!listeners.contains(cb)) {
            listeners.add(cb);
        }
    }
    
    /**
     * Remove a previously registered callback.
     */
    public final void removeListener(TimeCounter.TickListener cb) {
        listeners.remove(cb);
    }
    
    public final boolean isRunning() {
        return counterThread != null && counterThread.isRunning();
    }
    
    public final void start() {
        // if running, get current
        long initialElapsed = 0L;
        // Example with a 1000 ms interval: three ticks and then pause leave the old thread with
        // elapsed 3000; start stops and joins it, and the new thread's first report is 3000.
        TimeCounter.CounterThread old = counterThread;
        if (old != null) {
            if (old.isRunning()) {
                old.requestStop();
            }
            // The interrupt wakes the old thread from its sleep, so join does not wait out the
            // rest of an interval; an interrupted sleep returns without adding to elapsed.
            old.interrupt();
            try {
                old.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see it.
                Thread.currentThread().interrupt();
            }
            initialElapsed = old.getElapsed();
        }
        TimeCounter.CounterThread cThread = new TimeCounter.CounterThread(initialElapsed, interval, handler, listeners);
        counterThread = cThread;
        cThread.start();
    }
    
    /**
     * Only sets the flag, so the thread finishes its current sleep, adds one more interval and
     * posts one more tick before it leaves the loop. counterThread is kept so that start can
     * resume from its elapsed value.
     */
    public final void pause() {
        TimeCounter.CounterThread old = counterThread;
        if (old != null) {
            // just pause
            old.requestStop();
        }
    }
    
    public final void stop() {
        TimeCounter.CounterThread old = counterThread;
        if (old != null) {
            old.requestStop();
            old.interrupt();
            // Clearing the reference makes the next start begin at zero instead of resuming.
            counterThread = null;
        }
    }
    
    public final void reset() {
        TimeCounter.CounterThread old = counterThread;
        if (old != null) {
            old.requestStop();
            CounterThread counterThread = TimeCounter.this.counterThread;
            // Both zeroing elapsed and dropping the reference make the next start count from zero.
            counterThread.setElapsed(0L);
            TimeCounter.this.counterThread = null;
        }
    }
    
    public final void clearListeners() {
        listeners.clear();
    }
    
    private static final class CounterThread extends Thread {
        private final long interval;
        private final Handler handler;
        private final List listeners;
        private long elapsed; // millis
        /**
         * volatile, so the loop sees a stop requested from another thread.
         */
        private volatile boolean stopRequested;
        private boolean running;
        
        public CounterThread(long initialElapsed, long intervalMs, Handler handler, List listeners) {
            super("TimeCounter");
            this.interval = intervalMs;
            this.handler = handler;
            this.listeners = listeners;
            this.elapsed = initialElapsed;
        }
        
        public final void requestStop() {
            stopRequested = true;
        }
        
        public final boolean isRunning() {
            return running;
        }
        
        public final long getElapsed() {
            return elapsed;
        }
        
        public final void setElapsed(long elapsed) {
            this.elapsed = elapsed;
        }
        
        // elapsed == 0 → just started, else continued
        private final void notifyStart() {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                ((TickListener)iterator.next()).onTick(elapsed);
            }
        }
        
        private final void notifyTick() {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                ((TickListener)iterator.next()).onTick(elapsed);
            }
        }
        
        @Override
        public void run() {
            running = true;
            // The posted lambdas read elapsed when the main thread runs them, not when they are
            // posted.
            handler.post((Runnable)(() -> {
                notifyStart();
            })); // first tick (0 or elapsed)
            while (!stopRequested) {
                try {
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    // will be interrupted if stop
                    return;
                }
                // elapsed grows by exactly the interval on each pass, whatever time the sleep
                // really took.
                elapsed += interval;
                handler.post((Runnable)(() -> {
                    notifyTick();
                }));
            }
            // stopped manually
            running = false;
        }
    }
    
    public static interface TickListener {
        public void onTick(long elapsedMs);
    }
}
