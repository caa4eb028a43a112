/*
 * Configures the shared InputUI row for an off code: OffCodeInputSetup gives the field a hint and
 * a numeric keyboard, OffCodeLengthCheck accepts text of eight or more characters, and onPurchase
 * receives the text plus a callback taking a Respond.
 */
package com.norletor.mahak.module.payment.ui.view.subscribe

import android.content.Context
import android.text.InputType
import android.view.View
import android.widget.EditText
import com.norletor.mahak.R
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.ui.InputUI

class SubscribeOffCodeUI(
    context: Context,
    onPurchase: (String, (Respond<Any?>) -> Unit) -> Unit
) : InputUI(context, OffCodeInputSetup, R.string.subscribe_purchase_enter_off_code, OffCodeLengthCheck, onPurchase) {
    fun setVisibility(visibility: Int) { getView().visibility = visibility }
    fun requestInputFocus() = requestEditTextForomKeyboard()
    /** This row draws no OK image, so there is nothing to show or hide. */
    @Suppress("UNUSED_PARAMETER") fun showOKImage(show: Boolean) {}

    private object OffCodeInputSetup : (EditText) -> Unit {
        override fun invoke(editText: EditText) {
            editText.setHint(R.string.subscribe_enter_off_code)
            editText.inputType = InputType.TYPE_CLASS_NUMBER
        }
    }

    /**
     * Longer codes also pass here: "1234567" fails, while "12345678" and "123456789" both pass.
     */
    private object OffCodeLengthCheck : (String) -> Boolean {
        override fun invoke(text: String): Boolean =
            text.length >= 8
    }
}
