/*
 * A ClientCall holding a module-install client and an ApiFeatureRequest. When accept runs with a
 * connection and a ResultCallback, it wraps the callback in an AvailabilityCallback and passes it
 * with the request to e3 on the connection's service. The answer later arrives through
 * AvailabilityCallback.onAvailabilityResponse, which completes the callback. Failures are rethrown
 * unchanged.
 */
package app.moduleinstall;

import tasks.ResultCallback;

import calls.ClientCall;

import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

public final class FeatureRequestConsumer implements ClientCall {

  public final com.google.android.gms.common.moduleinstall.internal.c_2 client;
  public final ApiFeatureRequest request;


  public FeatureRequestConsumer(
      final com.google.android.gms.common.moduleinstall.internal.c_2 client,
      final ApiFeatureRequest request
      )
  {
    this.client = client;
    this.request = request;
  }

  @Override
  public final void accept(final Object connection, final Object callback) {
    try {
      com.google.android.gms.common.moduleinstall.internal.c_2 installClient = this.client;
      ApiFeatureRequest apiFeatureRequest = this.request;
      // The connection must be a d_2 or the cast throws; that exception is rethrown too.
      com.google.android.gms.common.internal.c_2 gmsClient =
          (com.google.android.gms.common.moduleinstall.internal.d_2) connection;
      ResultCallback event = (ResultCallback) callback;
      // A new wrapper for each call, so every request completes its own callback.
      AvailabilityCallback module_availability = new AvailabilityCallback(installClient, event);

      ((com.google.android.gms.common.moduleinstall.internal.a_2) gmsClient.getService()).e3(
          module_availability,
          apiFeatureRequest
      );
    } catch (Throwable thrown) {
      // Rethrows the original throwable, checked or not; the throw keyword only satisfies the
      // compiler.
      throw rethrow(thrown);
    }
  }

  // Passes checked exceptions of the service call on without declaring them.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast is erased, so the throwable leaves this method as it is.
    throw (T) thrown;
  }
}
