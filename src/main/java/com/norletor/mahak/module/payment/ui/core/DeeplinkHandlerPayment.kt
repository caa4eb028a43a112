/*
 * Maps deep-link path segments to payment screens. handle switches on the first segment, and only
 * "subscriptions" is recognised, which opens the subscription screen.
 */
package com.norletor.mahak.module.payment.ui.core

import android.content.Context
import com.norletor.mahak.module.payment.ui.view.subscribe.ActivitySubscribe
import app.deeplink.router.DeepLinkHandler

class DeeplinkHandlerPayment : DeepLinkHandler() {

    private fun openSubscribe(context: Context, segments: List<String>): Boolean {
        // Only the bare one-segment path starts the screen. Longer paths start nothing but still
        // return true.
        if (segments.size == 1) {
            context.startActivity(
                ActivitySubscribe.createIntent(
                    context
                )
            )
        }
        return true
    }

    override fun handle(context: Context, segments: List<String>): Boolean {
        // segments must be non-empty, since an empty list makes segments[0] throw
        // IndexOutOfBoundsException.
        return when (segments[0]) {
            //host/subscriptions
            //               0
            "subscriptions" -> openSubscribe(context, segments)

            else -> {
                false
            }
        }
    }

}
