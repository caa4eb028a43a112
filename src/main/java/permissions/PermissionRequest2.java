/*
 * Describes one runtime permission request: the permission names to ask for, plus optional
 * launchers and callbacks that other code installs through the setters. requestPermissions hands
 * the full permission array to the permission launcher, and openAppSettings opens this app's
 * system details screen through the settings launcher. Each of these calls quietly does nothing
 * until its launcher has been set, so the launchers must be set first. Rationale and
 * permanently-denied handling start out enabled, and their messages start out empty.
 */
package permissions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the state of a permission request.
 */
public final class PermissionRequest2 {
    private String[] deniedPermissions;
    private Function1 permanentDeniedCallback;
    /**
     * Both launchers stay null until their setters run, and the launch methods check for null
     * instead of failing.
     */
    private ActivityResultLauncher permissionLauncher;
    private String[] permissions;
    private Function1 permissionsDeniedCallback;
    private boolean handlePermanentlyDenied;
    private boolean handleRationale;
    private String permanentlyDeniedMessage;
    private ActivityResultLauncher settingsLauncher;
    private String rationaleMessage;
    private Function1 rationaleCallback;
    private String[] rationalePermissions;

    /**
     * A null permissions array is rejected with an exception, not stored. The two arrays filled in
     * below start empty rather than null, so readers can loop over them without a null check.
     */
    public PermissionRequest2(String[] permissions) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        this.permissions = permissions;
        this.handleRationale = true;
        this.rationaleMessage = "";
        this.handlePermanentlyDenied = true;
        this.permanentlyDeniedMessage = "";
        this.rationalePermissions = new String[0];
        this.deniedPermissions = new String[0];
    }

    public final boolean getHandlePermanentlyDenied() {
        return this.handlePermanentlyDenied;
    }

    public final boolean getHandleRationale() {
        return this.handleRationale;
    }

    public final Function1 getPermanentDeniedCallback() {
        return this.permanentDeniedCallback;
    }

    public final Function1 getRationaleCallback() {
        return this.rationaleCallback;
    }

    /**
     * The context is used only for its package name, which becomes a "package" scheme URI naming
     * this app. The Intent asks for the app-details settings screen for that package.
     */
    public final void openAppSettings(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        ActivityResultLauncher activityResultLauncher = this.settingsLauncher;
        if (activityResultLauncher != null) {
            activityResultLauncher.launch(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", context.getPackageName(), null)));
        }
    }

    /**
     * The whole permissions array is launched each time, not a filtered subset. If no launcher has
     * been set, nothing happens and no error is raised.
     */
    public final void requestPermissions() {
        ActivityResultLauncher activityResultLauncher = this.permissionLauncher;
        if (activityResultLauncher != null) {
            activityResultLauncher.launch(this.permissions);
        }
    }

    /**
     * The callback setters accept null, so the matching getters may return null, and callers must
     * check before invoking.
     */
    public final void setPermanentDeniedCallback(Function1 callback) {
        this.permanentDeniedCallback = callback;
    }

    /**
     * The String and array setters reject null through the Intrinsics check, so the message fields
     * and rationalePermissions are never null.
     */
    public final void setPermanentlyDeniedMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "<set-?>");
        this.permanentlyDeniedMessage = message;
    }

    public final void setPermissionLauncher(ActivityResultLauncher activityResultLauncher) {
        this.permissionLauncher = activityResultLauncher;
    }

    public final void setPermissionsDeniedCallback(Function1 callback) {
        this.permissionsDeniedCallback = callback;
    }

    public final void setRationaleCallback(Function1 callback) {
        this.rationaleCallback = callback;
    }

    public final void setRationaleMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "<set-?>");
        this.rationaleMessage = message;
    }

    public final void setSettingsLauncher(ActivityResultLauncher activityResultLauncher) {
        this.settingsLauncher = activityResultLauncher;
    }

    public final void setHandlePermanentlyDenied(boolean handlePermanentlyDenied) {
        this.handlePermanentlyDenied = handlePermanentlyDenied;
    }

    public final void setHandleRationale(boolean handleRationale) {
        this.handleRationale = handleRationale;
    }

    public final void setRationalePermissions(String[] rationalePermissions) {
        Intrinsics.checkNotNullParameter(rationalePermissions, "<set-?>");
        this.rationalePermissions = rationalePermissions;
    }
}
