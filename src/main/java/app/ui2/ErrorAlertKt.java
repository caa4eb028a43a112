/*
 * Shows an error dialog for a Respond: the response message becomes the title and its error list,
 * one entry per line, becomes the body. When the message is null, no dialog is shown at all.
 */
package app.ui2;

import app.base.ui.StringResourceIds;

import android.content.Context;

import com.norletor.mahak.core.data.model.Respond;
import com.norletor.mahak.core.ui.dialog.AlertDialogsKt;
import com.norletor.mahak.core.ui.dialog.DialogAlert;

import kotlin.Unit;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class ErrorAlertKt {
    public static final void showErrorAlert(Respond $this$showErrorAlert, Context context) {
        Intrinsics.checkNotNullParameter($this$showErrorAlert, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        String title = $this$showErrorAlert.getMessage();
        // A null message suppresses the dialog even when the error list has entries.
        if (title != null) {
            // The builder lambda captures both the title and the whole response so it can read the
            // error list as it fills the dialog.
            AlertDialogsKt.showDialog(context, StringResourceIds.errorAlert, builder -> showErrorAlert$lambda$0(title, $this$showErrorAlert, (DialogAlert.Builder) builder));
        }
    }

    private static final Unit showErrorAlert$lambda$0(String $title, Respond $this_showErrorAlert, DialogAlert.Builder $this$showDialog) {
        Intrinsics.checkNotNullParameter($this$showDialog, "$this$alert");
        $this$showDialog.setTitle($title);
        List<String> errorsString = $this_showErrorAlert.getErrors();
        if (errorsString != null) {
            StringBuilder builder = new StringBuilder();
            // A newline goes only between entries: ["a", "b"] gives "a\nb", with no leading or
            // trailing break.
            for (Object element$iv : errorsString) {
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append((String) element$iv);
            }
            String message = builder.toString();
            if (message != null) {
                $this$showDialog.setMessage(message);
                return Unit.INSTANCE;
            }
        }
        // A null error list still sets a message, an empty one.
        $this$showDialog.setMessage("");
        return Unit.INSTANCE;
    }
}
