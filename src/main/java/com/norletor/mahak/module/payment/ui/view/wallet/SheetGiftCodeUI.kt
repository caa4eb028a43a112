/*
 * Configures the shared text-input sheet for gift codes. A value passes only at three or more
 * characters, so "AB" fails and "ABC" passes, and a passing code goes with its result callback to
 * sendCode.
 */
package com.norletor.mahak.module.payment.ui.view.wallet

import android.content.Context
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.ui.SheetTextInputUI
import app.config.ResourceIds

class SheetGiftCodeUI(
    context: Context,
    onCancel: () -> Unit,
    sendCode: (String, (Respond<Any?>) -> Unit) -> Unit
) : SheetTextInputUI(
    context = context,
    edtHintRes = ResourceIds.hint_gift_code,
    btnLabelRes = ResourceIds.title_gift_code,
    condition = { value ->
        value.length >= 3
    },
    onCancel = onCancel,
    result = sendCode
)
