package tasks;

import callbacks.ConditionCheck;
import callbacks.ResultCallback;
import callbacks.VoidCallback;

import java.util.concurrent.Executor;

/**
 * Executor that hands tasks to a delegate. If the delegate throws, it calls the rejection
 * callback when the guard check holds, otherwise reports the failure, and then rethrows.
 */
public final class GuardedExecutor implements Executor {
    public final Executor delegate;
    public final ConditionCheck guard;
    public final VoidCallback onRejected;
    public final ResultCallback failureListener;

    public GuardedExecutor(Executor delegate, ConditionCheck guard, VoidCallback onRejected, ResultCallback listener) {
        this.delegate = delegate;
        this.guard = guard;
        this.onRejected = onRejected;
        this.failureListener = listener;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        // Only RuntimeException is handled; an Error escapes without calling either callback.
        try {
            this.delegate.execute(runnable);
        } catch (RuntimeException e) {
            // Exactly one callback runs per failure: onRejected when the guard holds,
            // failureListener otherwise.
            if (this.guard.check()) {
                this.onRejected.call();
            } else {
                this.failureListener.onFailure(e);
            }
            // The exception is always rethrown, so the caller still sees the failure after the
            // callback.
            throw e;
        }
    }
}
