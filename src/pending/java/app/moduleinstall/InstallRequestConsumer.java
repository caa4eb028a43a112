/*
 * A ClientCall that sends an install request. When accept runs, it wraps the ResultCallback in an
 * InstallCallback and passes it, the stored ApiFeatureRequest and a null third argument to f3 on
 * the connection's service. The reply then arrives through InstallCallback.onInstallResponse. Any
 * throwable, including a failed cast of the connection, is rethrown unchanged.
 */
package app.moduleinstall;

import tasks.ResultCallback;

import calls.ClientCall;

import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

public final class InstallRequestConsumer implements ClientCall {

 public final com.google.android.gms.common.moduleinstall.internal.c_2 client;
 public final ApiFeatureRequest request;

 public InstallRequestConsumer(
     final com.google.android.gms.common.moduleinstall.internal.c_2 client,
     final ApiFeatureRequest request
 ) {
   this.client = client;
   this.request = request;
 }

  @Override
  public final void accept(final Object connection, final Object callback) {
    try {
      com.google.android.gms.common.moduleinstall.internal.c_2 installClient = this.client;
      ApiFeatureRequest request = this.request;
      com.google.android.gms.common.internal.c_2 gmsClient =
          (com.google.android.gms.common.moduleinstall.internal.d_2) connection;
      ResultCallback event = (ResultCallback) callback;
      // A new wrapper for each call, so replies go to this call's callback.
      InstallCallback install = new InstallCallback(installClient, event);

      ((com.google.android.gms.common.moduleinstall.internal.a_2) gmsClient.getService()).f3(
          install,
          request,
          null
      );
    } catch (Throwable thrown) {
      // Rethrows the original throwable unchanged.
      throw rethrow(thrown);
    }
  }

  // Passes checked exceptions of the service call on without declaring them.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast is erased, so checked exceptions pass through undeclared.
    throw (T) thrown;
  }
}
