package com.norletor.mahak.view.payment.subscribe

import android.content.Context
import android.text.InputType
import android.widget.EditText
import com.norletor.mahak.R
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.view.general.InputUI
import textviews.hintResource

class SubscribeOffCodeUI(
    context: Context,
    onPurchase: (String, (Respond<*>) -> Unit) -> Unit
) : InputUI(context, OffCodeInputSetup, OffCodeLengthCheck, onPurchase) {
    /**
     * Offers a numeric keyboard; the entered characters are not checked here.
     */
    private object OffCodeInputSetup : (EditText) -> Unit {
        override fun invoke(editText: EditText) {
            editText.hintResource = R.string.subscribe_enter_off_code
            editText.inputType = InputType.TYPE_CLASS_NUMBER
        }
    }

    /**
     * Accepts input of 8 or more characters, with no upper limit.
     */
    private object OffCodeLengthCheck : (String) -> Boolean {
        override fun invoke(text: String): Boolean =
            text.length >= 8
    }
}
