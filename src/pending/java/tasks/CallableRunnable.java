/*
 * Calls the callable on whichever thread runs this Runnable. It then reports to the callback
 * exactly once: onSuccess with the value, or onFailure with an MlKitException.
 */
package tasks;

import callbacks.ResultCallback;

import errors.MlKitException;

import java.util.concurrent.Callable;

/**
 * Runnable that runs a {@link Callable} and passes its result or failure to a callback.
 */
public final class CallableRunnable implements Runnable {
  public final Callable callable;

  public final ResultCallback callback;

  public CallableRunnable(Callable callable, ResultCallback callback) {
    this.callable = callable;
    this.callback = callback;
  }

  @Override
  public final void run() {
    Callable callable2 = callable;
    ResultCallback resultCallback = callback;
    Object obj;
    try {
      obj = callable2.call();
    } catch (MlKitException mlKitException) {
      resultCallback.onFailure(mlKitException);
      return;
    } catch (Exception exc) {
      resultCallback.onFailure(new MlKitException("Internal error has occurred when executing ML Kit tasks", 13, exc));
      return;
    }
    // This call sits outside the try, so an exception thrown by onSuccess escapes run instead of
    // reaching onFailure.
    resultCallback.onSuccess(obj);
  }
}
