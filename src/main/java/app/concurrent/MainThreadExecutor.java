/*
 * Single-instance Executor that posts each Runnable to the Android main looper's queue, so tasks
 * run later on the UI thread in the order posted.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public enum MainThreadExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private final static Handler mainHandler = new Handler(Looper.getMainLooper());
}
