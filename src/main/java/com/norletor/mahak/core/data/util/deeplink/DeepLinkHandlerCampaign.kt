/*
 * Routes deep links whose first segment is campaigns: campaigns alone opens the campaign list and
 * campaigns/<id> opens one campaign by numeric id. Any other first segment returns false.
 */
package com.norletor.mahak.core.data.util.deeplink

import app.action.AppNavigator
import android.content.Context
import app.deeplink.router.DeepLinkHandler

class DeepLinkHandlerCampaign : DeepLinkHandler() {
    override fun handle(context: Context, segments: List<String>): Boolean {
        // An empty segment list throws IndexOutOfBoundsException here, so callers must pass at
        // least one segment.
        return when (segments[0]) {
            "campaigns" -> handleSegments(context, segments)
            else -> false
        }
    }

    private fun handleSegments(
        context: Context,
        segments: List<String>,
    ): Boolean {
        // Every segment count returns true, so campaigns/1/x is reported handled without
        // navigating.
        when (segments.size) {
            1 -> {
                AppNavigator.INSTANCE.openCampaigns(context)
            }

            2 -> {
                // Example: campaigns/7 opens campaign 7. Non-numeric text makes toLong throw
                // NumberFormatException.
                val courseId = segments[1]
                AppNavigator.INSTANCE.openCampaign(
                    context,
                    courseId.toLong()
                )
            }
        }
        return true
    }
}
