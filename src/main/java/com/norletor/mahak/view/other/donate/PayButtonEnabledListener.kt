/*
 * Observer that sets the pay text view's enabled flag from the second Boolean it receives and
 * ignores the first.
 */
package com.norletor.mahak.view.other.donate

import android.widget.TextView

class PayButtonEnabledListener(private val view: TextView) : (Boolean, Boolean) -> Unit {
    override fun invoke(p1: Boolean, p2: Boolean) {
        view.isEnabled = p2
    }

}
