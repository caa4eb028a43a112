/*
 * Handles the QR-code action by opening a scanner screen and acting on what the scanned code
 * resolves to. handle accepts only the QRCODE action id and calls launchScanner, which registers a
 * result callback on the hosting FragmentActivity and launches a scanner set to read all barcode
 * formats. A successful scan's raw value goes to BarcodeFetcher on an IO coroutine. The fetched
 * data is then routed on the main thread to an action, a web link or a deep link, in that order of
 * preference.
 */
package com.norletor.mahak.module.qrcodescanner.ui

import app.action.ActionDispatcher
import app.action.AppNavigator
import android.content.Context
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import net.syderix.BarcodeFetcher
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.data.model.ActionHandler
import extensions.launchTask
import app.extensions.toUriOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.jsonPrimitive
import app.log.AppLogger
import permissions.requestCamera
import app.deeplink.router.DeepLinkRouterHub
import app.qr.QRContract
import app.qr.QRResult
import scannerconfig.BarcodeFormat
import scannerconfig.ScannerConfig

class ActionHandlerQrcode : ActionHandler() {


    /**
     * Returns null when the context is not a FragmentActivity, and launchScanner then launches
     * nothing. The callback keeps the given context and onFailure for use after the scan.
     */
    private fun registerScanner(context: Context, onFailure: (Throwable) -> Unit): ActivityResultLauncher<ScannerConfig>? {
        return (context as? FragmentActivity)?.let { activity ->
            activity.activityResultRegistry.register(
                "rquest.QRCODE",
                QRContract(ActivityQRScanner::class.java)
            ) { result: QRResult ->
                when (result) {
                    is QRResult.Success -> {
                        AppLogger.info("barcode content:" + result.content.rawValue)
                        // runCatching swallows anything thrown while starting the fetch, so such
                        // errors never reach onFailure.
                        runCatching {
                            processBarcodeContent(context, result.content.rawValue, onFailure)
                        }
                    }
                    is QRResult.Cancelled -> {  }
                    // Camera permission is missing: request it, then open the scanner again
                    is QRResult.Dismissed -> {
                        activity.requestCamera {
                            launchScanner(context, onFailure)
                        }
                    }
                    is QRResult.Error -> onFailure(result.exception)
                }
            }
        }
    }

    private fun processBarcodeContent(context: Context, barcodeContent: String, onFailure: (Throwable) -> Unit) {
        CoroutineScope(Dispatchers.IO).launchTask {
            val result = BarcodeFetcher().fetchBarcode(barcodeContent)
            // A fetch without data ends the coroutine quietly, and onFailure is not called.
            val barcodeData = result.data ?: return@launchTask

            // 1) Prefer an explicit action definition
            val actionDef = barcodeData["action"]?.jsonPrimitive?.content
            // Only the first present key of action, link and deeplink is used. For example, data
            // holding both "link" and "deeplink" opens just the web page.
            if (actionDef != null) {
                // Dispatching and navigation touch the UI, so they run on the main thread rather
                // than the IO thread the fetch used.
                withContext(Dispatchers.Main) {
                    ActionDispatcher.execute(
                        context,
                        actionDef,
                        onFailure
                    )
                }
                return@launchTask
            }

            // 2) Fallback to link or deeplink if available
            val linkUrl = barcodeData["link"]?.jsonPrimitive?.content
            if (linkUrl != null) {
                withContext(Dispatchers.Main) {
                    AppNavigator.INSTANCE.openWeb(context, linkUrl)
                }
                return@launchTask
            }

            val deeplink = barcodeData["deeplink"]?.jsonPrimitive?.content
            // Nothing happens when the context is not a FragmentActivity or toUriOrNull returns
            // null for the string.
            if (deeplink != null) {
                withContext(Dispatchers.Main) {
                    (context as? FragmentActivity)?.let { activity ->
                        toUriOrNull(deeplink)?.let { uri ->
                            DeepLinkRouterHub.instance.handleUri(activity, uri)
                        }
                    }
                }
            }
        }
    }

    private fun launchScanner(context: Context, onFailure: (Throwable) -> Unit): Boolean {
        // configureAllFormats sets the builder's format list to FORMAT_ALL_FORMATS. True is
        // returned even when registration gave null and nothing was launched.
        registerScanner(context, onFailure)?.launch(ScannerConfig.build { configureAllFormats() })
        return true
    }

    private fun ScannerConfig.Builder.configureAllFormats() {
        formats(listOf(BarcodeFormat.FORMAT_ALL_FORMATS))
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
        // True is returned only for the QRCODE id. Any other id yields false and is left
        // untouched.
        return when (actionId) {
            (Action.QRCODE.id)  -> {
                launchScanner(context, onFailure)
                true
            }
            else -> false
        }
    }
}
