package tasks;

import java.util.concurrent.Executor;

/**
 * Executes things on the main thread.
 */
enum MainThreadExecutor implements Executor {
  INSTANCE;

  @Override
  public final void execute(Runnable command) {
    // Posts the command to the main looper's handler instead of running it on the calling thread.
    MainThreads.getHandler(MainThreads.getMainLooper()).post(command);
  }
}
