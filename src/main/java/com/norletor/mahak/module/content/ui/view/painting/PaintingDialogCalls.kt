/*
 * Forwards the setters of DialogAlert.Builder and SheetDialogFragment.DialogBuilder under shorter
 * names, passing theme text colours where the sheet setters need them.
 */
package com.norletor.mahak.module.content.ui.view.painting

import app.base.ui.ThemeResIds
import com.norletor.mahak.core.ui.dialog.DialogAlert
import com.norletor.mahak.core.ui.dialog.SheetDialogFragment

// The dialog builders' setters under the short names the painting screens call them by.

fun DialogAlert.Builder.titleRes(res: Int) = setTitle(res)
fun DialogAlert.Builder.messageRes(res: Int) = setMessage(res)
fun DialogAlert.Builder.negativeText(res: Int) = setNegativeText(res)

/**
 * Returns Unit, unlike the other setters, so it cannot sit mid-chain.
 */
fun SheetDialogFragment.DialogBuilder.setCancelable(value: Boolean) { cancelable = value }
fun SheetDialogFragment.DialogBuilder.icon(res: Int) = setIcon(res)
fun SheetDialogFragment.DialogBuilder.title(text: String) = setTitle(text, ThemeResIds.titleTextColor)
/**
 * A null message becomes an empty string.
 */
fun SheetDialogFragment.DialogBuilder.message(text: String?) = setMessage(text.orEmpty(), ThemeResIds.messageTextColor)
fun SheetDialogFragment.DialogBuilder.positiveButton(res: Int, action: () -> Unit) = setPrimaryButtonRes(res, action = action)
fun SheetDialogFragment.DialogBuilder.negativeButton(res: Int) = setSecondaryButtonRes(res)
