/*
 * Writes the new text into the text view; the old value is ignored.
 */
package com.norletor.mahak.view.other.fenrania

import android.widget.TextView

class TitleBinder(val view: TextView) : (String?, String?) -> Unit {
    override fun invoke(old: String?, text: String?) {
        view.text = text
    }
}
