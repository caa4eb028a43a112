package com.norletor.mahak.module.content.ui.view.painting

import app.base.ui.ThemeResIds
import com.norletor.mahak.core.ui.dialog.DialogAlert
import com.norletor.mahak.core.ui.dialog.SheetDialogFragment

// The dialog builders' setters under the short names the painting screens call them by.

internal fun DialogAlert.Builder.titleRes(res: Int) = setTitle(res)
internal fun DialogAlert.Builder.messageRes(res: Int) = setMessage(res)
internal fun DialogAlert.Builder.negativeText(res: Int) = setNegativeText(res)

internal fun SheetDialogFragment.DialogBuilder.setCancelable(value: Boolean) { cancelable = value }
internal fun SheetDialogFragment.DialogBuilder.icon(res: Int) = setIcon(res)
internal fun SheetDialogFragment.DialogBuilder.title(text: String) = setTitle(text, ThemeResIds.titleTextColor)
internal fun SheetDialogFragment.DialogBuilder.message(text: String?) = setMessage(text.orEmpty(), ThemeResIds.messageTextColor)
internal fun SheetDialogFragment.DialogBuilder.positiveButton(res: Int, action: () -> Unit) = setPrimaryButtonRes(res, action = action)
internal fun SheetDialogFragment.DialogBuilder.negativeButton(res: Int) = setSecondaryButtonRes(res)
