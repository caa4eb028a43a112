/*
 * Makes the wrapped layout VISIBLE when the new value is true and GONE otherwise, ignoring the old
 * value.
 */
package com.norletor.mahak.view.question

import android.view.View
import org.jetbrains.anko._LinearLayout

class EmptyVisibilityCallback(private val view: _LinearLayout) : (Boolean, Boolean) -> Unit {

    override fun invoke(oldValue: Boolean, newValue: Boolean) {

        view.setVisibility(if (newValue) View.VISIBLE else View.GONE)
    }
}
