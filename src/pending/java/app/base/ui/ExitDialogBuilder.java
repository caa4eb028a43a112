package app.base.ui;

import android.content.Context;

import app.action.AppNavigator;
import app.config.ResourceIds;

import com.norletor.mahak.core.ui.dialog.DialogAlert;

import gi.O_2;

import vi.a_2;
import vi.l_2;

import wi.t_2;

public final class ExitDialogBuilder implements l_2 {
    final Context context;

    public ExitDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Confirming opens the auth screen through AppNavigator with the context given at
     * construction. The negative button only gets its text here.
     */
    public final void buildExitDialog(DialogAlert.Builder builder) {
        t_2.i(builder, "$this$alert");
        builder.setTitle(ResourceIds.resId2131886152);
        builder.setMessage(ResourceIds.resId2131886164);
        // Mask 2 makes the $default helper ignore the 0 and use that parameter's default instead.
        DialogAlert.Builder.setPositiveButtonDefault$default(builder, ResourceIds.resId2131886149, 0, new ConfirmExitAction(this.context), 2, null);
        builder.setNegativeText(ResourceIds.resId2131886253);
    }

    @Override
    public Object b(Object o) {
        buildExitDialog((DialogAlert.Builder) o);
        return O_2.a;
    }

    public static final class ConfirmExitAction implements a_2 {
        final Context context;

        public ConfirmExitAction(Context context) {
            this.context = context;
        }

        public final void onConfirmExit() {
            AppNavigator.instance.openAuth(this.context);
        }

        @Override
        public Object c() {
            onConfirmExit();
            return O_2.a;
        }
    }
}
