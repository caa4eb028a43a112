/*
 * Binder callback that handles only install responses and passes the status and response to the
 * wrapped ResultCallback through StatusResults.deliver; the other callbacks keep the stub's
 * exception.
 */
package app.moduleinstall;

import tasks.ResultCallback;

import calls.StatusResults;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

final class InstallCallback extends ModuleInstallCallbackStub {
  final ResultCallback callback;

  InstallCallback(final com.google.android.gms.common.moduleinstall.internal.c_2 client,
                  final ResultCallback resultCallback) {
    super();
    this.callback = resultCallback;
  }

  @Override
  public final void onInstallResponse(final Status status, final ModuleInstallResponse moduleInstallResponse) {
    // Completes the caller's callback with the status and install response.
    StatusResults.deliver(
        status,
        moduleInstallResponse,
        this.callback
    );
  }
}
