/*
 * Handles two web-related actions through the ActionHandler contract. A WEB action opens its URL,
 * either through a redirect page or as a deep link. A PORSLINE action first fetches a target URL
 * from a remote service and then opens it. handle picks the path by actionId and returns false for
 * any other id. Both handled paths return true, even when the URL is unusable or the later fetch
 * fails.
 */
package com.norletor.mahak.core.data.util

import app.action.AppNavigator
import android.content.Context
import android.net.Uri
import android.view.View
import app.api.resolveUrl
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.data.model.ActionHandler
import app.deeplink.router.DeepLinkRouterHub
import app.extensions.launchMain
import app.extensions.toUriOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.jsonPrimitive
import remote.PorslineService

class ActionHandlerWebView : ActionHandler() {

    private fun handlePorsline(
        context: Context,
        actionValue: String,
        onFailure: (Exception) -> Unit
    ): Boolean {
        // The fetch runs in an IO coroutine and the method returns true before it finishes, so
        // failures reach the caller only through onFailure.
        launchMain(CoroutineScope(Dispatchers.IO)) {
            val respond = PorslineService.fetchUrl(actionValue)
            if (!respond.isSuccess) {
                onFailure(Exception(respond.message))
                return@launchMain
            }

            // A missing data map, url key or primitive content ends the coroutine quietly, without
            // calling onFailure.
            val data = respond.data ?: return@launchMain
            val urlE = data["url"] ?: return@launchMain
            val url = urlE.jsonPrimitive?.content ?: return@launchMain
            // Navigation is switched back to the main dispatcher before the page is opened.
            withContext(Dispatchers.Main) {
                AppNavigator.INSTANCE.openWeb(context, url)
            }
        }
        return true
    }

    private fun handleWebUrl(context: Context, url: String): Boolean {
        // A URL that cannot be parsed, or that has no scheme, is dropped but still reported as
        // handled.
        val uri = url.toUriOrNull() ?: return true
        val scheme = uri.scheme ?: return true

        if (scheme.startsWith("http") && uri.host?.contains("links.example") != true) {
            val resolved = resolveUrl("redirect?url=${Uri.encode(url, ":/")}")
            AppNavigator.INSTANCE.openWeb(context, resolved)
            return true
        }

        // All other schemes, and links.example hosts, go to the deep-link router.
        DeepLinkRouterHub.instance.handleUri(context, uri)
        return true
    }

    override fun handle(
        context: Context,
        actionId: Long,
        actionValue: String,
        pageId: Long,
        pageTitle: String?,
        classId: Long,
        itemId: Long,
        itemTitle: String?,
        desc: String?,
        pic: String?,
        sharedView: View?,
        shelfId: Long,
        relId: Long,
        onFailure: (Any?) -> Unit
    ): Boolean {
        when {
            actionId == Action.WEB.id -> {
                return handleWebUrl(
                    context = context,
                    url = actionValue
                )
            }

            actionId == Action.PORSLINE.id -> {
                return handlePorsline(
                    context = context,
                    actionValue = actionValue,
                    onFailure = onFailure
                )
            }

            else -> return false
        }
    }

}
