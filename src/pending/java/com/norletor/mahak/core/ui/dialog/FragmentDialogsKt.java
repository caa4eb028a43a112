package com.norletor.mahak.core.ui.dialog;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import vi.l_2;

import wi.t_2;

public abstract class FragmentDialogsKt {
    /**
     * Shows through the activity's support FragmentManager and returns the fragment that
     * SheetDialogFragment.Companion.show returns.
     */
    public static final SheetDialogFragment createFragmentDialog(FragmentActivity activity, l_2 init) {
        t_2.i(activity, "<this>");
        t_2.i(init, "init");
        SheetDialogFragment.Companion companion = SheetDialogFragment.Companion;
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        t_2.h(supportFragmentManager, "getSupportFragmentManager(...)");
        return companion.show(supportFragmentManager, init);
    }
}
