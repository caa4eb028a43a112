/*
 * Shows details for one order with Compose, keyed by an order id carried in an intent extra. start
 * writes that extra and onCreate reads it to get the order's view model. The view model's data and
 * fetch flows are handed to OrderInfoUI, whose close action finishes the activity with a
 * transition.
 */
package com.norletor.mahak.view.payment.order.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import app.base.ui.BaseThemedActivity
import orderinfo.OrderInfoUI
import app.payment.PaymentStatusViewModel
import app.theme.colors.PaymentTheme

class ActivityOrderInfo : BaseThemedActivity() {

    private lateinit var viewModel: PaymentStatusViewModel

    companion object {
        /**
         * The extra key must match the one read in onCreate.
         */
        fun start(context: Context, orderId: Long) {
            val intent = Intent(context, ActivityOrderInfo::class.java)
                .putExtra("com.norletor.mahak.extra.ORDER_ID", orderId)

            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is absent, the id falls back to 0L.
        val orderId = intent.getLongExtra("com.norletor.mahak.extra.ORDER_ID", 0L)
        viewModel = PaymentStatusViewModel.getOrCreate(this, orderId)

        setContent {
            PaymentTheme {
                // collectAsState recomposes OrderInfoUI whenever either flow emits.
                val data = viewModel.dataStateFlow.collectAsState()
                val fetch = viewModel.fetchStateFlow.collectAsState()

                OrderInfoUI(data, fetch) { finishWithTransition() }
            }
        }
    }

}
