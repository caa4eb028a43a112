/*
 * Callback that passes its TextView, a fixed 40f value and each background it receives to one
 * helper call.
 */
package com.norletor.mahak.view.payment.subscribe

import android.widget.TextView
import cj.a_2

class ItemBackgroundStyle(private val view: TextView): (a_2)->Unit {

    override fun invoke(background: a_2) {
        e3.i_2.b(view, "context", 40f, background)
    }

}
