/*
 * Builds the permission options that attach explanation dialogs to a permission request through
 * two callbacks. With the first, the dialog's confirm button asks for the permissions again; with
 * the second, the same dialog text is shown but confirm opens the app's settings screen. Both
 * dialogs share their title, message and button strings, and each has a cancel button with no
 * action of its own. requestCamera$default uses these options when none are given.
 */
package app.ui2;

import app.config.ResourceIds;

import android.content.Context;

import com.norletor.mahak.core.ui.dialog.AlertDialogsKt;
import com.norletor.mahak.core.ui.dialog.DialogAlert;

import gi.Unit;

import permissions.PermissionRequest2;
import permissions.PermissionsOptions;

import wi.Intrinsics;

public final class PermissionDialogs {
    public static final PermissionDialogs INSTANCE = new PermissionDialogs();

    private PermissionDialogs() {
    }

    public final PermissionsOptions createPermissionOptions(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Both text slots of the options are filled from the message resource, and each is checked
        // for null before use.
        String string = context.getString(ResourceIds.permissionMessage);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        String string2 = context.getString(ResourceIds.permissionMessage);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        // Each callback captures the context so that it can show its dialog when the permission
        // flow passes it a PermissionRequest2.
        return new PermissionsOptions(true, string, true, string2, req -> createPermissionOptions$lambda$0(context, (PermissionRequest2) req),
                req -> createPermissionOptions$lambda$1(context, context, (PermissionRequest2) req), null, 64, null);
    }

    /**
     * Shows the re-request dialog on the captured context and returns at once; the request goes on
     * only if the user confirms.
     */
    private static final Unit createPermissionOptions$lambda$0(Context $context, PermissionRequest2 req) {
        Intrinsics.checkNotNullParameter(req, "req");
        AlertDialogsKt.showDialog$default($context, 0, builder -> createPermissionOptions$lambda$0$lambda$4(req, (DialogAlert.Builder) builder), 1, null);
        return Unit.INSTANCE;
    }

    private static final Unit createPermissionOptions$lambda$0$lambda$4(PermissionRequest2 req, DialogAlert.Builder $this$showDialog) {
        Intrinsics.checkNotNullParameter($this$showDialog, "$this$alert");
        $this$showDialog.setTitle(ResourceIds.permissionTitle);
        $this$showDialog.setMessage(ResourceIds.permissionMessage);
        DialogAlert.Builder.setPositiveButton$default($this$showDialog, ResourceIds.permissionConfirm, 0, () -> createPermissionOptions$lambda$0$lambda$4$lambda$2(req), 2, null);
        // Cancel gets no click action, so this code does nothing further when it is pressed.
        DialogAlert.Builder.setNegativeButton$default($this$showDialog, ResourceIds.permissionCancel, 0, null, 6, null);
        return Unit.INSTANCE;
    }

    /**
     * Confirming asks for the permissions again through the same request object.
     */
    private static final Unit createPermissionOptions$lambda$0$lambda$4$lambda$2(PermissionRequest2 $req) {
        $req.requestPermissions();
        return Unit.INSTANCE;
    }

    /**
     * The same context arrives twice: one copy shows the dialog, and the settings button uses the
     * other.
     */
    private static final Unit createPermissionOptions$lambda$1(Context $context, Context $this_createPermissionOptions, PermissionRequest2 req) {
        Intrinsics.checkNotNullParameter(req, "req");
        AlertDialogsKt.showDialog$default($context, 0, builder -> createPermissionOptions$lambda$1$lambda$7(req, $this_createPermissionOptions, (DialogAlert.Builder) builder), 1, null);
        return Unit.INSTANCE;
    }

    private static final Unit createPermissionOptions$lambda$1$lambda$7(PermissionRequest2 req, Context $this_createPermissionOptions, DialogAlert.Builder $this$showDialog) {
        Intrinsics.checkNotNullParameter($this$showDialog, "$this$alert");
        $this$showDialog.setTitle(ResourceIds.permissionTitle);
        $this$showDialog.setMessage(ResourceIds.permissionMessage);
        DialogAlert.Builder.setPositiveButton$default($this$showDialog, ResourceIds.permissionConfirm, 0, () -> createPermissionOptions$lambda$1$lambda$7$lambda$5(req, $this_createPermissionOptions), 2, null);
        DialogAlert.Builder.setNegativeButton$default($this$showDialog, ResourceIds.permissionCancel, 0, null, 6, null);
        return Unit.INSTANCE;
    }

    /**
     * Confirming hands the captured context to the request so it can open the app's settings.
     */
    private static final Unit createPermissionOptions$lambda$1$lambda$7$lambda$5(PermissionRequest2 $req, Context $this_createPermissionOptions) {
        $req.openAppSettings($this_createPermissionOptions);
        return Unit.INSTANCE;
    }
}
