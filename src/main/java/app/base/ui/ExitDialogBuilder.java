/*
 * Fills a DialogAlert.Builder for an exit confirmation: a title, a message, a positive button and
 * negative button text. The positive action opens the auth screen through AppNavigator with the
 * stored context. invoke lets this object be passed wherever a one-argument function is expected.
 */
package app.base.ui;

import android.content.Context;

import app.action.AppNavigator;
import app.config.ResourceIds;

import com.norletor.mahak.core.ui.dialog.DialogAlert;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ExitDialogBuilder implements Function1 {
    final Context context;

    public ExitDialogBuilder(Context context) {
        this.context = context;
    }

    public final void buildExitDialog(DialogAlert.Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "$this$alert");
        builder.setTitle(ResourceIds.resId2131886152);
        builder.setMessage(ResourceIds.resId2131886164);
        DialogAlert.Builder.setPositiveButton$default(builder, ResourceIds.resId2131886149, 0, new ConfirmExitAction(this.context), 2, null);
        builder.setNegativeText(ResourceIds.resId2131886253);
    }

    @Override
    public Object invoke(Object o) {
        // The argument must be a DialogAlert.Builder; anything else fails the cast with
        // ClassCastException.
        buildExitDialog((DialogAlert.Builder) o);
        return Unit.INSTANCE;
    }

    public static final class ConfirmExitAction implements Function0 {
        final Context context;

        public ConfirmExitAction(Context context) {
            this.context = context;
        }

        public final void onConfirmExit() {
            // Runs only when the positive button is chosen; the negative side sets text only and
            // attaches no action here.
            AppNavigator.INSTANCE.openAuth(this.context);
        }

        @Override
        public Object invoke() {
            onConfirmExit();
            return Unit.INSTANCE;
        }
    }
}
