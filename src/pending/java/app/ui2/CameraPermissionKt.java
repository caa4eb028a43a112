/*
 * Requests the camera permission for a FragmentActivity through PermissionHelper with caller-given
 * options and denied and granted callbacks. requestCamera passes the request on every time.
 * requestCameraIfAllowed asks only when the configured app name matches one of two brand labels;
 * otherwise it calls the granted callback at once. The $default variants fill omitted arguments
 * from a bit mask, with bit 1 for options and bit 2 for the denied callback.
 */
package app.ui2;

import app.config.AppConfig2;

import androidx.fragment.app.FragmentActivity;

import gi.Unit;

import permissions.PermissionHelper;
import permissions.PermissionsOptions;

import vi.Action2;

import wi.Intrinsics;

public abstract class CameraPermissionKt {
    public static final boolean requestCamera(FragmentActivity $this$requestCamera, PermissionsOptions options, Action2 deniedCallback, Action2 grantedCallback) {
        Intrinsics.checkNotNullParameter($this$requestCamera, "<this>");
        Intrinsics.checkNotNullParameter(options, "options");
        Intrinsics.checkNotNullParameter(deniedCallback, "deniedCallback");
        Intrinsics.checkNotNullParameter(grantedCallback, "grantedCallback");
        // Returns whatever PermissionHelper.request reports for the single CAMERA permission.
        return PermissionHelper.request($this$requestCamera, new String[]{"android.permission.CAMERA"}, options, deniedCallback, grantedCallback);
    }

    /**
     * With bit 1 set, the options come from PermissionDialogs with its explanation dialogs; with
     * bit 2 set, the denied callback becomes a no-op. For example, i = 3 replaces both. The
     * granted callback is never defaulted, and the last argument is not read.
     */
    public static boolean requestCamera$default(FragmentActivity fragmentActivity, PermissionsOptions permissionsOptions, Action2 deniedCallback, Action2 grantedCallback, int i, Object obj) {
        if ((i & 1) != 0) {
            PermissionDialogs permissionDialogs = PermissionDialogs.INSTANCE;
            permissionsOptions = permissionDialogs.createPermissionOptions(fragmentActivity);
        }
        if ((i & 2) != 0) {
            deniedCallback = CameraPermissionKt::requestCamera$lambda$0;
        }
        return requestCamera(fragmentActivity, permissionsOptions, deniedCallback, grantedCallback);
    }

    private static final Unit requestCamera$lambda$0() {
        return Unit.INSTANCE;
    }

    public static final void requestCameraIfAllowed(FragmentActivity $this$requestCameraIfAllowed, PermissionsOptions options, Action2 deniedCallback, Action2 grantedCallback) {
        Intrinsics.checkNotNullParameter($this$requestCameraIfAllowed, "<this>");
        Intrinsics.checkNotNullParameter(options, "options");
        Intrinsics.checkNotNullParameter(deniedCallback, "deniedCallback");
        Intrinsics.checkNotNullParameter(grantedCallback, "grantedCallback");
        String marketChannel = AppConfig2.instance.getAppName();
        // The permission is actually requested only when the app name equals one of these two
        // brand labels.
        if (Intrinsics.areEqual(marketChannel, AppConfig2.AppBrand.YADOVIN.getLabel()) || Intrinsics.areEqual(marketChannel, AppConfig2.AppBrand.MAHAK.getLabel())) {
            // The request's boolean result is dropped here, while requestCamera returns it.
            PermissionHelper.request($this$requestCameraIfAllowed, new String[]{"android.permission.CAMERA"}, options, deniedCallback, grantedCallback);
        } else {
            // For any other app name the granted path runs immediately, as though the permission
            // were held, and no request is made.
            grantedCallback.invoke();
        }
    }

    public static void requestCameraIfAllowed$default(FragmentActivity fragmentActivity, PermissionsOptions permissionsOptions, Action2 deniedCallback, Action2 grantedCallback, int i, Object obj) {
        if ((i & 1) != 0) {
            // Omitted options here come from a PermissionsOptions built with a false first flag
            // and null values, not from PermissionDialogs, so no explanation dialogs from that
            // class are attached.
            permissionsOptions = new PermissionsOptions(false, null, false, null, null, null, null, 127, null);
        }
        if ((i & 2) != 0) {
            deniedCallback = CameraPermissionKt::requestCameraIfAllowed$lambda$1;
        }
        requestCameraIfAllowed(fragmentActivity, permissionsOptions, deniedCallback, grantedCallback);
    }

    private static final Unit requestCameraIfAllowed$lambda$1() {
        return Unit.INSTANCE;
    }
}
