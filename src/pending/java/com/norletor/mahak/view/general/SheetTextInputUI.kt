/*
 * Specialises SheetInputUI for a gift code. The hint and the action text are read from string
 * resources once, at construction. The hint string is captured in the EditText configuration
 * lambda that SheetInputUI runs on its edit text.
 */
package com.norletor.mahak.view.general

import android.content.Context
import android.widget.EditText
import com.norletor.mahak.R

open class SheetTextInputUI constructor(
    context: Context,
    condition: (String) -> CharSequence?,
    cancelAction: () -> Unit,
    actionClicked: (String) -> Unit
): SheetInputUI(
    context,
    context.getString(R.string.wallet_gift_code_label).let { label -> fun EditText.() { hint = label } },
    context.getString(R.string.wallet_gift_code_send_label),
    condition,
    cancelAction,
    actionClicked) {

    constructor() : this(null!!, null!!, null!!, null!!)
}
