/*
 * Gives all four callbacks a default that throws UnsupportedOperationException, so a subclass
 * overrides only the response it expects. A transaction for any other callback then throws when
 * ModuleInstallCallbacksBase dispatches it.
 */
package app.moduleinstall;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

public abstract class ModuleInstallCallbackStub extends ModuleInstallCallbacksBase {
  @Override
  public void onStatus(final Status status) {
    // Transaction code 4 reaches this unless a subclass overrides it.
    throw new UnsupportedOperationException();
  }

  @Override
  public void onIntentResponse(final Status status,
                               final ModuleInstallIntentResponse moduleInstallIntentResponse) {
    // Transaction code 3 reaches this unless a subclass overrides it.
    throw new UnsupportedOperationException();
  }

  @Override
  public void onInstallResponse(final Status status,
                                final ModuleInstallResponse moduleInstallResponse) {
    // InstallCallback overrides this; code 2 reaches it otherwise.
    throw new UnsupportedOperationException();
  }

  @Override
  public void onAvailabilityResponse(Status status, ModuleAvailabilityResponse moduleAvailabilityResponse) {
    // AvailabilityCallback overrides this; code 1 reaches it otherwise.
    throw new UnsupportedOperationException();
  }
}
