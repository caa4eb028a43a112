package com.norletor.mahak.core.ui.dialog

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment

// Kotlin-callable forms of the alert helpers that stand as Java statics (AlertDialogsKt) and of
// DialogAlert.Builder's button setters with their default arguments (the Java `$default`
// methods). Each hands on to the Java one.

fun Context.showDialog(init: DialogAlert.Builder.() -> Unit) = AlertDialogsKt.`showDialog$default`(this, 0, init, 1, null)

fun View.showDialog(init: DialogAlert.Builder.() -> Unit) = AlertDialogsKt.`showDialog$default`(this, 0, init, 1, null)

fun Fragment.showDialog(init: DialogAlert.Builder.() -> Unit) = AlertDialogsKt.`showDialog$default`(this, 0, init, 1, null)

@JvmName("showDialogFor")
fun showDialog(context: Context, init: DialogAlert.Builder.() -> Unit) = context.showDialog(init)

fun Context.alert(init: DialogAlert.Builder.() -> Unit) = showDialog(init)

fun View.alert(init: DialogAlert.Builder.() -> Unit) = showDialog(init)

fun Fragment.alert(init: DialogAlert.Builder.() -> Unit) = showDialog(init)

@JvmName("alertFor")
fun alert(context: Context, init: DialogAlert.Builder.() -> Unit) = context.showDialog(init)

fun DialogAlert.Builder.setPositiveButton(textRes: Int, action: (() -> Unit)? = null) =
    DialogAlert.Builder.`setPositiveButton$default`(this, textRes, 0, action, 2, null)

fun DialogAlert.Builder.setPositiveButton(text: String, action: (() -> Unit)? = null) =
    DialogAlert.Builder.`setPositiveButton$default`(this, text, 0, action, 2, null)

fun DialogAlert.Builder.setNegativeButton(textRes: Int, action: (() -> Unit)? = null) =
    DialogAlert.Builder.`setNegativeButton$default`(this, textRes, 0, action, 2, null)

fun DialogAlert.Builder.setNegativeButton(text: String?, action: (() -> Unit)? = null) =
    DialogAlert.Builder.`setNegativeButton$default`(this, text, 0, action, 2, null)

/** Without a text the button keeps the default positive text. */
fun DialogAlert.Builder.positiveButton(textRes: Int = 0, action: (() -> Unit)? = null) =
    DialogAlert.Builder.`setPositiveButton$default`(this, textRes, 0, action, if (textRes == 0) 3 else 2, null)

fun DialogAlert.Builder.negativeButton(textRes: Int, action: (() -> Unit)? = null) = setNegativeButton(textRes, action)
