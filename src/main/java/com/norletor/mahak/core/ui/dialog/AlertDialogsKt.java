/*
 * Extension functions that show a DialogAlert from a Context, a View or a Fragment. The View and
 * Fragment forms resolve a Context and pass it to the Context form, which is the one that builds
 * the dialog and calls show(). Each receiver also has a $default form for calls that leave out the
 * theme.
 */
package com.norletor.mahak.core.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.base.ui.StringResourceIds;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public abstract class AlertDialogsKt {
    /**
     * Bit 1 of mask means the caller left out themeRes, which is then replaced by
     * StringResourceIds.dialogTheme. For example, mask 1 with themeRes 0 uses the default theme,
     * while mask 0 keeps the theme given.
     */
    public static void showDialog$default(Context context, int themeRes, Function1 init, int mask, Object handler) {
        if ((mask & 1) != 0) {
            themeRes = StringResourceIds.dialogTheme;
        }
        showDialog(context, themeRes, init);
    }

    public static void showDialog$default(View view, int themeRes, Function1 init, int mask, Object handler) {
        if ((mask & 1) != 0) {
            themeRes = StringResourceIds.dialogTheme;
        }
        showDialog(view, themeRes, init);
    }

    public static void showDialog$default(Fragment fragment, int themeRes, Function1 init, int mask, Object handler) {
        if ((mask & 1) != 0) {
            themeRes = StringResourceIds.dialogTheme;
        }
        showDialog(fragment, themeRes, init);
    }

    /**
     * init is not run here; DialogAlert keeps it and applies it to its Builder when the dialog is
     * created.
     */
    public static final void showDialog(Context context, int themeRes, Function1 init) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(init, "init");
        new DialogAlert(context, themeRes, init).show();
    }

    public static final void showDialog(View view, int themeRes, Function1 init) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(init, "init");
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        showDialog(context, themeRes, init);
    }

    public static final void showDialog(Fragment fragment, int themeRes, Function1 init) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(init, "init");
        // requireActivity throws IllegalStateException when the fragment is not attached to an
        // activity.
        FragmentActivity requireActivity = fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity(...)");
        showDialog(requireActivity, themeRes, init);
    }
}
