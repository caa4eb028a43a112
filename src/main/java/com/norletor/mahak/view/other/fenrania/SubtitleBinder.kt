/*
 * Writes the new text and hides the view when the text is null or empty, showing it otherwise; the
 * old value is ignored.
 */
package com.norletor.mahak.view.other.fenrania

import android.view.View
import android.widget.TextView

class SubtitleBinder(val view: TextView) : (String?, String?) -> Unit {
    override fun invoke(old: String?, text: String?) {
        view.text = text
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
