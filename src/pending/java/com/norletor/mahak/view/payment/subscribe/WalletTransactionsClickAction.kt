/*
 * Click handler that ignores the clicked view and asks the billing listener to open wallet
 * billing.
 */
package com.norletor.mahak.view.payment.subscribe

import android.view.View
import listener.WalletBillingListener

class WalletTransactionsClickAction(private val callback: WalletBillingListener): (View)->Unit {

    override fun invoke(it: View) {
        callback.openWalletBilling()
    }

}
