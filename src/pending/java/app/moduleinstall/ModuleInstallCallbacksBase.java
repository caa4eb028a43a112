/*
 * Receiving side of the binder interface: it registers under the remote interface name and turns
 * each incoming transaction into a call on ModuleInstallCallbacks. Codes 1 to 4 read a Status,
 * then for 1 to 3 one response parcelable, then call enforceNoDataAvail on the parcel, then call
 * the matching method. Subclasses implement only the callbacks; dispatch is final so the code
 * mapping cannot be altered.
 */
package app.moduleinstall;

import android.os.Parcel;

import binder.BinderStub;
import binder.ParcelHelper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

public abstract class ModuleInstallCallbacksBase extends BinderStub implements ModuleInstallCallbacks {
  public ModuleInstallCallbacksBase() {
    // This descriptor must match the interface name the remote side uses, or its transactions will
    // not match this stub.
    super("com.google.android.gms.common.moduleinstall.internal.IModuleInstallCallbacks");
  }

  // Reads the arguments of the transaction code and forwards them to the matching callback.
  @Override
  protected final boolean dispatchTransaction(int code, final Parcel parcel_in, final Parcel parcel_out, final int flags) {
    Status status;
    ModuleAvailabilityResponse moduleAvailabilityResponse;
    ModuleInstallResponse moduleInstallResponse;
    ModuleInstallIntentResponse moduleInstallIntentResponse;
    // Maps codes to callbacks: 1 availability, 2 install, 3 intent, 4 status only; the order of
    // reads must match the order in which the sender wrote the values.
    switch(code) {
      case 1:
       status = (Status) ParcelHelper.createParcelable(parcel_in, Status.CREATOR);
       moduleAvailabilityResponse = (ModuleAvailabilityResponse) ParcelHelper.createParcelable(
           parcel_in,
           ModuleAvailabilityResponse.CREATOR
       );
       // Called after the last read and before the callback.
       ParcelHelper.enforceNoDataAvail(parcel_in);
       this.onAvailabilityResponse(status, moduleAvailabilityResponse);
       break;
      case 2:
       status = (Status) ParcelHelper.createParcelable(parcel_in, Status.CREATOR);
       moduleInstallResponse = (ModuleInstallResponse) ParcelHelper.createParcelable(
           parcel_in,
           ModuleInstallResponse.CREATOR
       );
       ParcelHelper.enforceNoDataAvail(parcel_in);
       this.onInstallResponse(status, moduleInstallResponse);
       break;
      case 3:
       status = (Status) ParcelHelper.createParcelable(parcel_in, Status.CREATOR);
       moduleInstallIntentResponse = (ModuleInstallIntentResponse) ParcelHelper.createParcelable(
           parcel_in,
           ModuleInstallIntentResponse.CREATOR
       );
       ParcelHelper.enforceNoDataAvail(parcel_in);
       this.onIntentResponse(status, moduleInstallIntentResponse);
       break;
      case 4:
       status = (Status) ParcelHelper.createParcelable(parcel_in, Status.CREATOR);
       ParcelHelper.enforceNoDataAvail(parcel_in);
       this.onStatus(status);
       break;
      default:
        // Unknown codes return false, reporting the transaction as not handled.
        return false;
    }
    // True tells the binder layer the code was handled; parcel_out is left empty as no callback
    // returns a value.
    return true;
  }
}
