/*
 * Shows a DialogProgressUI view in a themed dialog, sized from the screen's smaller side. The view
 * is built in onCreate, and the three setters forward to it. Calling a setter before the dialog
 * has been created, for example before the first show, throws the uninitialized property error.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.config.StyleIds;

import layout.LayoutParamsHelper;

import com.norletor.mahak.core.ui.dialog.DialogProgressUI;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressDialog extends Dialog {
    /**
     * Null until onCreate; each setter checks it on every call.
     */
    private DialogProgressUI ui;

    public ProgressDialog(Context context) {
        super(context, StyleIds.dialogTheme);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public final void setIndeterminate(boolean indeterminate) {
        DialogProgressUI dialogProgressUI = ui;
        if (dialogProgressUI == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ui");
            dialogProgressUI = null;
        }
        dialogProgressUI.setIndeterminate(indeterminate);
    }

    public final void setProgress(int progress) {
        DialogProgressUI dialogProgressUI = ui;
        if (dialogProgressUI == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ui");
            dialogProgressUI = null;
        }
        dialogProgressUI.setProgress(progress);
    }

    public final void setProgressFraction(float progress) {
        DialogProgressUI dialogProgressUI = ui;
        if (dialogProgressUI == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ui");
            dialogProgressUI = null;
        }
        dialogProgressUI.setProgressFraction(progress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");

        ui = new DialogProgressUI(context);

        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        int desiredWidth;
        // Using the smaller side keeps the width inside the screen in either orientation: on a
        // 1080×2340 screen, 1080 × 0.85 gives 918 px.
        desiredWidth = (int) (Math.min(screenWidth, screenHeight) * 0.85f);

        DialogProgressUI dialogProgressUI = ui;
        if (dialogProgressUI == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ui");
            dialogProgressUI = null;
        }

        View view = dialogProgressUI.getRoot();
        int height = LayoutParamsHelper.defaultHeight();
        // The root view is set with that width and the helper's default height.
        setContentView(view, new ViewGroup.LayoutParams(desiredWidth, height));
    }
}
