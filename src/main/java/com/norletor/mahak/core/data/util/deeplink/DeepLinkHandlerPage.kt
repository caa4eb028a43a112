/*
 * Opens page elements for links shaped pages/<id>, passing null as the third argument. Any other
 * first segment returns false.
 */
package com.norletor.mahak.core.data.util.deeplink

import app.action.AppNavigator
import android.content.Context
import app.deeplink.router.DeepLinkHandler

class DeepLinkHandlerPage : DeepLinkHandler() {
    override fun handle(context: Context, segments: List<String>): Boolean {
        return when (segments[0]) {
            "pages" -> handleSegments(context, segments)
            else -> false
        }
    }

    private fun handleSegments(
        context: Context,
        segments: List<String>,
    ): Boolean {
        // Only two segments navigate. Other counts return true and open nothing.
        when (segments.size) {
            2 -> {
                // Example: pages/15 opens page 15. Non-numeric text makes toLong throw.
                val id = segments[1]
                AppNavigator.INSTANCE.openPageElements(
                    context,
                    id.toLong(),
                    null
                )
            }
        }
        return true
    }
}
