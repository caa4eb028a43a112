/*
 * Binder interface with four callbacks: a bare Status, or a Status paired with an intent, install
 * or availability response. ModuleInstallCallbacksBase decodes incoming transaction codes 1 to 4
 * into these methods.
 */
package app.moduleinstall;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

public interface ModuleInstallCallbacks extends IInterface {
  void onStatus(Status status);

  void onIntentResponse(Status status, ModuleInstallIntentResponse moduleInstallIntentResponse);

  void onInstallResponse(Status status, ModuleInstallResponse moduleInstallResponse);

  void onAvailabilityResponse(Status status, ModuleAvailabilityResponse moduleAvailabilityResponse);
}
