/*
 * Kotlin entry points that each pass an activity and a builder block to
 * FragmentDialogsKt.createFragmentDialog and return the sheet it builds.
 */
package com.norletor.mahak.core.ui.dialog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

// Kotlin-callable forms of the bottom-sheet helper that stands as a Java static
// (FragmentDialogsKt.createFragmentDialog); each hands on to it.

fun FragmentActivity.sheetDialog(init: SheetDialogFragment.DialogBuilder.() -> Unit): SheetDialogFragment =
    FragmentDialogsKt.createFragmentDialog(this, init)

/**
 * Without its own JVM name, this function would compile to the same static signature as the
 * extension above.
 */
@JvmName("sheetDialogFor")
fun sheetDialog(activity: FragmentActivity, init: SheetDialogFragment.DialogBuilder.() -> Unit): SheetDialogFragment =
    FragmentDialogsKt.createFragmentDialog(activity, init)

fun createFragmentDialog(activity: FragmentActivity, init: SheetDialogFragment.DialogBuilder.() -> Unit): SheetDialogFragment =
    FragmentDialogsKt.createFragmentDialog(activity, init)

/**
 * requireActivity throws when the fragment is not attached.
 */
fun showFragmentDialog(fragment: Fragment, init: SheetDialogFragment.DialogBuilder.() -> Unit): SheetDialogFragment =
    FragmentDialogsKt.createFragmentDialog(fragment.requireActivity(), init)
