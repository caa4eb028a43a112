/*
 * Copies each new nullable string into the text view; the previous value is ignored.
 */
package com.norletor.mahak.view.question

import android.widget.TextView

class ErrorTextSetter(private val view: TextView) : (String?, String?) -> Unit {

    override fun invoke(oldValue: String?, newValue: String?) {

        view.setText(newValue)
    }
}
