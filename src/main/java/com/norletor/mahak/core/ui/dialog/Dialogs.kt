package com.norletor.mahak.core.ui.dialog

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment

// Kotlin-callable forms of the alert helpers that stand as Java statics (AlertDialogsKt); each
// hands on to the Java one.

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

// The button setters stand as members of DialogAlert.Builder; these forms keep the imports of
// callers written against them as extensions working (the member is the one called).

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun DialogAlert.Builder.setPositiveButton(textRes: Int, action: (() -> Unit)?) = setPositiveButton(textRes, action)

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun DialogAlert.Builder.setNegativeButton(textRes: Int, action: (() -> Unit)?) = setNegativeButton(textRes, action)

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun DialogAlert.Builder.positiveButton(textRes: Int, action: (() -> Unit)?) = positiveButton(textRes, action)

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun DialogAlert.Builder.negativeButton(textRes: Int, action: (() -> Unit)?) = negativeButton(textRes, action)

/** The title and message from string resources, under the names some callers use. */
fun DialogAlert.Builder.title(resId: Int) = setTitle(resId)

fun DialogAlert.Builder.message(resId: Int) = setMessage(resId)
