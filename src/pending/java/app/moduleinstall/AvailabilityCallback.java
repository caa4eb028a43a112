/*
 * Binder callback that handles only availability responses and passes the status and response to
 * the wrapped ResultCallback through StatusResults.deliver. The other three callbacks keep the
 * stub's UnsupportedOperationException.
 */
package app.moduleinstall;

import tasks.ResultCallback;

import calls.StatusResults;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;

final class AvailabilityCallback extends ModuleInstallCallbackStub {
  final ResultCallback callback;

  AvailabilityCallback(final com.google.android.gms.common.moduleinstall.internal.c_2 client,
                       final ResultCallback resultCallback) {
    super();
    this.callback = resultCallback;
  }

  @Override
  public final void onAvailabilityResponse(
      final Status status,
      final ModuleAvailabilityResponse moduleAvailabilityResponse) {
    // StatusResults.deliver receives the status and response together with the caller's callback.
    StatusResults.deliver(
        status,
        moduleAvailabilityResponse,
        this.callback
    );
  }
}
