package com.norletor.mahak.core.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.base.ui.StringResourceIds;

import vi.l_2;

import wi.t_2;

public abstract class AlertDialogsKt {
    /**
     * Mask bit 1 swaps in the default dialog theme; handler is ignored. The View and Fragment
     * overloads follow the same rule.
     */
    public static void showDialog$default(Context context, int themeRes, l_2 init, int mask, Object handler) {
        if ((mask & 1) != 0) {
            themeRes = StringResourceIds.dialogTheme;
        }
        showDialog(context, themeRes, init);
    }

    public static void showDialog$default(View view, int themeRes, l_2 init, int mask, Object handler) {
        if ((mask & 1) != 0) {
            themeRes = StringResourceIds.dialogTheme;
        }
        showDialog(view, themeRes, init);
    }

    public static void showDialog$default(Fragment fragment, int themeRes, l_2 init, int mask, Object handler) {
        if ((mask & 1) != 0) {
            themeRes = StringResourceIds.dialogTheme;
        }
        showDialog(fragment, themeRes, init);
    }

    public static final void showDialog(Context context, int themeRes, l_2 init) {
        t_2.i(context, "<this>");
        t_2.i(init, "init");
        // Creates and shows a new dialog on every call; nothing here stops two from showing at
        // once.
        new DialogAlert(context, themeRes, init).show();
    }

    public static final void showDialog(View view, int themeRes, l_2 init) {
        t_2.i(view, "<this>");
        t_2.i(init, "init");
        Context context = view.getContext();
        t_2.h(context, "getContext(...)");
        showDialog(context, themeRes, init);
    }

    public static final void showDialog(Fragment fragment, int themeRes, l_2 init) {
        t_2.i(fragment, "<this>");
        t_2.i(init, "init");
        // requireActivity throws IllegalStateException when the fragment is not attached, so call
        // this only while it is attached.
        FragmentActivity requireActivity = fragment.requireActivity();
        t_2.h(requireActivity, "requireActivity(...)");
        showDialog(requireActivity, themeRes, init);
    }
}
