/*
 * Shows a SheetDialogFragment on an activity's support FragmentManager, configured by init, and
 * returns it.
 */
package com.norletor.mahak.core.ui.dialog;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public abstract class FragmentDialogsKt {
    public static final SheetDialogFragment createFragmentDialog(FragmentActivity activity, Function1 init) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(init, "init");
        SheetDialogFragment.Companion companion = SheetDialogFragment.Companion;
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "getSupportFragmentManager(...)");
        // The companion's show does the showing and supplies the fragment returned.
        return companion.show(supportFragmentManager, init);
    }
}
