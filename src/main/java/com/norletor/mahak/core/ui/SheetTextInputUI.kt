/*
 * Specializes SheetInputUI so that the field's only customization is its hint, which the parent
 * also shows as the label once text is entered. The secondary constructor resolves the hint and
 * the button label from string resources once, at construction.
 */
package com.norletor.mahak.core.ui

import android.content.Context
import androidx.annotation.StringRes
import com.norletor.mahak.core.data.model.Respond

/**
 * ورودی متنی با هینت و دکمه (نمونه‌ای از [SheetInputUI]).
 */
open class SheetTextInputUI(
    context: Context,
    edtHint: CharSequence?,
    btnLabel: CharSequence?,
    condition: (String) -> Boolean,
    onCancel: () -> Unit,
    result: (String, (Respond<Any?>) -> Unit) -> Unit
) : SheetInputUI(
    context,
    edtSet = {
        setHint(edtHint)
    },
    btnLabel,
    condition,
    onCancel,
    result
) {

    constructor(
        context: Context,
        @StringRes edtHintRes: Int,
        @StringRes btnLabelRes: Int,
        condition: (String) -> Boolean,
        onCancel: () -> Unit,
        result: (String, (Respond<Any?>) -> Unit) -> Unit
    ) : this(
        context,
        context.getString(edtHintRes),
        context.getString(btnLabelRes),
        condition,
        onCancel,
        result
    )

}
