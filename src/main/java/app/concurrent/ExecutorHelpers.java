/*
 * Returns a new Executor whose execute simply forwards each task to the given executor.
 */
package app.concurrent;

import java.util.concurrent.Executor;

public abstract class ExecutorHelpers {
    public static Executor wrapInExecutor(final Executor executor) {
        return executor::execute;
    }
}
