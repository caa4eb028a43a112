package tasks;

import java.util.concurrent.ThreadFactory;

/**
 * ThreadFactory that wraps each runnable and forwards it to a delegate factory.
 */
public final class ForwardingThreadFactory implements ThreadFactory {
    public final ThreadFactory delegate;

    public ForwardingThreadFactory(ThreadFactory delegate) {
        this.delegate = delegate;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        // The delegate receives a new lambda, never the given runnable, so the thread body is
        // always ThreadHelper.wrap(runnable).
        return this.delegate.newThread(() -> {
            ThreadHelper.wrap(runnable);
        });
    }
}
