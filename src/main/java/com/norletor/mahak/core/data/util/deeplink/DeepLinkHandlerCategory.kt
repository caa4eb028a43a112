/*
 * Handles links starting with categories. Only the form categories/<id>/contents navigates,
 * opening the contents screen for that set id with the literal category as the last argument.
 */
package com.norletor.mahak.core.data.util.deeplink

import app.action.AppNavigator
import android.content.Context
import app.deeplink.router.DeepLinkHandler

class DeepLinkHandlerCategory : DeepLinkHandler() {
    override fun handle(context: Context, segments: List<String>): Boolean {
        return when (segments[0]) {
            "categories" -> handleSegments(context, segments)
            else -> false
        }
    }

    private fun handleSegments(
        context: Context,
        segments: List<String>,
    ): Boolean {
        // Every other shape, such as categories/5 or categories/5/info, still returns true without
        // navigating.
        when (segments.size) {
            3 -> {
                val setId = segments[1]
                // Example: categories/5/contents parses 5 to a Long. A non-numeric id throws
                // NumberFormatException.
                when (segments[2]) {
                    "contents" -> openCategory(context, setId = setId.toLong())
                }
            }
        }
        return true
    }

    private fun openCategory(
        context: Context,
        setId: Long,
    ) {
        // Only the set id position of contentsIntent is filled. The other optional slots are null.
        context.startActivity(
            AppNavigator.INSTANCE.contentsIntent(
                context,
                null,
                null,
                setId,
                null,
                "category"
            )
        )
    }
}
