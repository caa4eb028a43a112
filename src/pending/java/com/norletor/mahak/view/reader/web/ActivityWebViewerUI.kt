/*
 * Builds the web viewer screen. A WebView sits below a 56dp top margin, and a frame holding the
 * toolbar and a 2dp horizontal progress bar is laid over it. Two inner clients drive the overlay:
 * the chrome client shows progress until loading reaches 95 and copies each page title into the
 * toolbar. The chrome client also grants permission requests only for protected-media-ID
 * resources. The page client logs every finished URL. JavaScript and DOM storage are enabled, and
 * the WebView background is transparent, so the root's background colour shows through.
 */
package com.norletor.mahak.view.reader.web

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.v4.media.session.e_2
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import dsl.CustomViewFactories

import com.norletor.mahak.R
import com.norletor.mahak.view.general.ToolbarSimpleUI

import extensions.addComponent

import ir.afraapps.gviews.progressbar.MaterialProgressBar

import app.log.AppLogger

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.webView
import org.jetbrains.anko.wrapContent

import ui.BaseUI

class ActivityWebViewerUI(
    context: Context,
    val onPageLoaded: () -> Unit
) : BaseUI(context) {

    inner class PageFinishedClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            // Logs at error level for every finished page, whatever its URL.
            AppLogger.e("on page finished uri:$url")
            if ("FlavorA" == "FlavorB" && url == "https://www.aparat.com/channel.example/live") {
                onPageLoaded()
            }
        }
    }

    inner class PermissionChromeClient : WebChromeClient() {
        override fun onPermissionRequest(request: PermissionRequest?) {
            // A null request is ignored, neither granted nor denied.
            if (request == null) return
            // Keeps only protected media ID. For example, a request for video capture plus
            // protected media grants just protected media, while a request for audio capture alone
            // is denied.
            val resources = request.resources
                .filter { it == PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID }
                .toTypedArray()
            if (resources.isNotEmpty()) {
                request.grant(resources)
            } else {
                request.deny()
            }
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            // For example, progress 94 shows the bar, while 95 or 100 hides it.
            progressBar.visibility =
                if (newProgress.let { it < 95 }) View.VISIBLE else View.GONE
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            // Runs on each title change, so the toolbar always shows the latest page title.
            toolbar.txtTitle.text = title
        }

    }

    /* ui objects────────────────────────────────────────────────────────────────────────────────── */

    lateinit var webView: WebView
    /**
     * Assigned inside the overlay frame, after webView, during construction.
     */
    lateinit var toolbar: ToolbarSimpleUI
    lateinit var progressBar: MaterialProgressBar

    @SuppressLint("SetJavaScriptEnabled")
    override val rootLayout: FrameLayout = context.frameLayout {
        backgroundResource = R.color.background

        webView {
            backgroundColor = Color.TRANSPARENT
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            settings.apply {
                defaultTextEncodingName = "utf-8"
                javaScriptEnabled = true
                domStorageEnabled = true
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }
            webViewClient = PageFinishedClient()
            webChromeClient = PermissionChromeClient()
        }.lparams(matchParent, matchParent) {
            // Leaves 56dp at the top for the toolbar, which is drawn in the frame added next.
            topMargin = dip(56)
        }.also { webView = it }

        // Added after the WebView, so it is drawn on top of it.
        frameLayout {
            toolbar = ToolbarSimpleUI(context, null).also { addComponent(it) }

            ankoView(CustomViewFactories.materialProgressBar, R.style.ProgressBarHorizontal) {
                // Hidden until the first progress callback below 95 makes it visible.
                visibility = View.GONE
            }.lparams(matchParent, dip(2)) {
                // 54dp plus the bar's 2dp height ends at 56dp, the WebView's top margin, so the
                // bar sits along the toolbar's bottom edge.
                topMargin = dip(54)
            }.also { progressBar = it }
        }.lparams(matchParent, wrapContent)
    }.also { e_2.b(matchParent, matchParent, it) }
}
