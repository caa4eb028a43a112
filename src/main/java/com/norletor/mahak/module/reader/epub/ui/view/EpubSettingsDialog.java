/*
 * Shows the EPUB reader settings panel as a cancelable dialog placed near the top-end corner of
 * the screen. Factory.show builds it around a caller-supplied EpubSettingsUI.Listener and shows it
 * under a fixed tag. onCreate sets the style, onCreateDialog positions the window, and
 * onCreateView builds the EpubSettingsUI content wired to that listener. The listener lives only
 * in the instance, so a dialog the framework re-creates has none and closes itself.
 */
package com.norletor.mahak.module.reader.epub.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import res.StyleResources;

import layout.DimenUtils;

import com.norletor.mahak.module.reader.epub.ui.view.setting.EpubSettingsUI;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EpubSettingsDialog extends DialogFragment {
    public static final Factory Companion = new Factory(null);

    /**
     * Null only when the no-argument constructor was used.
     */
    private final EpubSettingsUI.Listener listener;

    public static final class Factory {

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Factory() {
        }

        /**
         * show commits a fragment transaction, so the dialog's views do not exist yet when this
         * returns; the fixed tag lets the fragment manager find it as DIALOG_EPUB_SETTINGS.
         */
        public final EpubSettingsDialog show(FragmentManager fragmentManager, EpubSettingsUI.Listener listener) {
            Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
            Intrinsics.checkNotNullParameter(listener, "listener");
            EpubSettingsDialog epubSettingsDialog = new EpubSettingsDialog(listener);
            epubSettingsDialog.setCancelable(true);
            epubSettingsDialog.show(fragmentManager, "DIALOG_EPUB_SETTINGS");
            return epubSettingsDialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        Intrinsics.checkNotNullExpressionValue(dialog, "onCreateDialog(...)");
        // getWindow can return null, and then the dialog keeps its default placement.
        Window window = dialog.getWindow();
        if (window != null) {
            // With TOP|END gravity, x and y are offsets inward from the end and top edges, so the
            // panel sits 16dp in from the end and 52dp below the top.
            window.setGravity(Gravity.TOP | Gravity.END);
            WindowManager.LayoutParams attributes = window.getAttributes();
            Intrinsics.checkNotNullExpressionValue(attributes, "getAttributes(...)");
            FragmentActivity fragmentActivity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(fragmentActivity, "requireActivity(...)");
            attributes.x = DimenUtils.dpToPx(fragmentActivity, 16);
            FragmentActivity fragmentActivity2 = requireActivity();
            Intrinsics.checkNotNullExpressionValue(fragmentActivity2, "requireActivity(...)");
            attributes.y = DimenUtils.dpToPx(fragmentActivity2, 52);
            // setAttributes pushes the edited values to the window; changing the object alone does
            // not re-apply the layout.
            window.setAttributes(attributes);
        }
        return dialog;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setStyle must run before the dialog is built in onCreateDialog, which is why it is
        // called here in onCreate.
        setStyle(2, StyleResources.dialogStyle);
        // Re-created by the framework (rotation, process restore): the listener is gone with the
        // old screen, so the dialog closes and the settings button opens a new one.
        if (bundle != null) dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        EpubSettingsUI.Listener listener = this.listener;
        // In the re-created case onCreate has already requested dismissal, so returning null just
        // leaves the closing dialog empty.
        if (listener == null) return null;

        // A fresh EpubSettingsUI is built each time the view is created, wired directly to the
        // listener.
        return new EpubSettingsUI(context, listener).getRoot();
    }

    /**
     * Used by Factory.show; a null listener is rejected.
     */
    public EpubSettingsDialog(EpubSettingsUI.Listener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    /**
     * What the fragment manager calls to re-create the dialog when its activity is re-created;
     * without the listener it shows nothing and closes (onCreate).
     */
    public EpubSettingsDialog() {
        this.listener = null;
    }
}
