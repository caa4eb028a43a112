/*
 * Click handler for the pay button: it disables the button, then asks the sheet's view model to
 * pay the sheet's current amount with a callback bound to that button.
 */
package com.norletor.mahak.view.other.donate

import android.content.Context
import android.view.View
import android.widget.TextView

class PayClickListener(
    private val view: TextView,
    private val ui: SheetDonateUI,
    private val context: Context
) : (View) -> Unit {
    override fun invoke(p1: View) {
        // Disabled before the request so further taps are not handled as clicks while it is
        // pending.
        view.isEnabled = false
        val callback = AmountCallback(context, view)
        ui.viewModel.payDonateAmount(ui.amount, callback)
    }
}
