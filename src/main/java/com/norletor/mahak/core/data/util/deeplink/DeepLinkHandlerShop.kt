/*
 * Handles links starting with shop and opens a single order for shop/orders/<id>. Any other first
 * segment returns false.
 */
package com.norletor.mahak.core.data.util.deeplink

import app.action.AppNavigator
import android.content.Context
import app.deeplink.router.DeepLinkHandler

class DeepLinkHandlerShop : DeepLinkHandler() {
    override fun handle(context: Context, segments: List<String>): Boolean {
        return when (segments[0]) {
            "shop" -> handleSegments(context, segments)
            else -> false
        }
    }

    private fun handleSegments(
        context: Context,
        segments: List<String>,
    ): Boolean {
        // Only three-segment links with orders in second place navigate. Every other shop link
        // returns true and opens nothing.
        when (segments.size) {
            3 -> {
                when (segments[1]) {
                    "orders" -> {
                        // Example: shop/orders/310 opens order 310. The id is parsed with toLong
                        // and throws on non-numeric text.
                        val id = segments[2]
                        AppNavigator.INSTANCE.openOrder(
                            context,
                            id.toLong()
                        )
                    }
                }
            }

        }
        return true
    }
}
