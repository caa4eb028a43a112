/*
 * Shows a video player in a full-screen dialog with the system bars hidden. During onCreate, the
 * caller's init function fills a DialogOptions. Those options, plus an adapter that calls back
 * into changeSystemUiVisibility, go to DialogPlayerFullScreenUI, which builds the view. Background
 * music is paused when the dialog is created. On dismissal the dismiss action runs first, then the
 * cancel action through the dismiss listener. insetController and fullScreenUi exist only after
 * onCreate, so bar changes and dismiss() depend on it having run.
 */
package com.norletor.mahak.component.player.ui.view.video;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.base.ui.StringResourceIds;

import com.norletor.mahak.component.player.ui.service.ServiceBgMusic;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import layout.LayoutParamsHelper;

import media.player.PlayerWrapper;

public final class FullScreenPlayerDialog extends Dialog {

    /**
     * Settings the init callback fills in. cancelable starts as true, and the held dialog lets the
     * caller close it through dismissDialog.
     */
    public static final class DialogOptions {
        private PlayerWrapper dialogCallback;
        private Function0 dismissAction, cancelAction;
        private final FullScreenPlayerDialog dialog;
        private final Context context;
        private boolean cancelable;

        public DialogOptions(Context context, FullScreenPlayerDialog dialog) {
            this.context = context;
            this.dialog = dialog;
            this.cancelable = true;
        }

        /**
         * Goes through the overridden dismiss(), so the dismiss action still runs.
         */
        public void dismissDialog() {
            dialog.dismiss();
        }

        public Function0 getCancelAction() {
            return cancelAction;
        }

        public PlayerWrapper getDialogCallback() {
            return dialogCallback;
        }

        public Function0 getDismissAction() {
            return dismissAction;
        }

        public boolean getCancelable() {
            return cancelable;
        }

        public void setDialogCallback(PlayerWrapper dialogCallback) {
            this.dialogCallback = dialogCallback;
        }

        public void setDismissAction(Function0 dismissAction) {
            this.dismissAction = dismissAction;
        }
    }

    private DialogPlayerFullScreenUI fullScreenUi;
    /**
     * Created in onCreate against the content view, and null before that.
     */
    private WindowInsetsControllerCompat insetController;
    private final Function1<DialogOptions, Unit> initCallback;

    public FullScreenPlayerDialog(Context context, Function1<DialogOptions, Unit> init) {
        super(context, StringResourceIds.dialogTheme);
        initCallback = init;
    }

    /**
     * Called through SystemUiVisibilityAdapter by the full-screen UI: true shows the status and
     * navigation bars, false hides them.
     */
    void changeSystemUiVisibility(boolean show) {
        if (show) {
            showSystemBars();
        } else {
            hideSystemBars();
        }
    }

    private void hideSystemBars() {
        insetController.hide(WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.navigationBars());
        // Set on every hide, so a swipe shows the bars only briefly.
        insetController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    private void showSystemBars() {
        insetController.show(WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.navigationBars());
    }

    @Override
    public void dismiss() {
        // Runs the dismiss action from the UI's dialog builder before the window is removed; a
        // null action is skipped.
        var dismissCall = fullScreenUi.getDialogBuilder().getDismissAction();
        if (dismissCall != null) {
            dismissCall.invoke();
        }
        super.dismiss();
    }

    /**
     * The dialog argument is ignored; only the stored action runs.
     */
    private static void invokeDismissCallback(Function0 action, DialogInterface dialog) {
        action.invoke();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pauses background music before the player view is built.
        ServiceBgMusic.Companion.sendPause(this.getContext());
        DialogOptions options = new DialogOptions(getContext(), this);
        // The caller fills the options here, so everything read from them below must come after
        // this call.
        initCallback.invoke(options);
        fullScreenUi = new DialogPlayerFullScreenUI(getContext(), options, new SystemUiVisibilityAdapter(this));
        setCancelable(options.getCancelable());
        var dismissCallback = options.getCancelAction();
        if (dismissCallback != null) {
            // The cancel action is installed as the dismiss listener, so it runs on every
            // dismissal, after the dismiss action called in dismiss().
            setOnDismissListener(di -> invokeDismissCallback(dismissCallback, di));
        }
        setContentView(fullScreenUi.getView(), new ViewGroup.LayoutParams(LayoutParamsHelper.getMatchParent(), LayoutParamsHelper.getMatchParent()));
        // The controller is bound to the content view set just above, so this must follow
        // setContentView.
        insetController = new WindowInsetsControllerCompat(getWindow(), fullScreenUi.getView());

        // Content draws behind the system bars, and the status bar is made transparent.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        hideSystemBars();
    }

}
