/*
 * Fills the screen with a web view for a live class, set 56 dp below the top, with a 2 dp
 * horizontal progress bar drawn at the top. loadPage records the requested address and loads it,
 * with headers when a map is given. PageClient lets every navigation stay inside the web view and
 * only logs page events. ChromeClient shows the progress bar while a page loads, and grants a
 * page's permission request only when its origin matches the current or last requested page.
 */
package com.norletor.mahak.module.school.ui.view.live

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewClientCompat
import app.base.ui.ThemeResIds
import layouts.ContainerView
import layout.DimenUtils
import layout.LayoutParamsHelper
import layout.ViewFactory
import layout.ViewStyler
import internals.ContextHelper
import ir.afraapps.widget.progressbar.MaterialProgressBar
import ir.afraapps.widget.progressbar.ProgressBarStyles
import base.BaseItemView
import app.log.AppLogger

class ActivityClassroomLiveWebUI(context: Context) : BaseItemView(context) {

    private val rootView: View
    override fun getRootView(): View = rootView
    lateinit var webView: WebView
    private lateinit var progressBar: MaterialProgressBar
    /**
     * Kept so that isPageOrigin can match a permission request against the requested address as
     * well as webView.url.
     */
    private var currentUrl: String? = null

    /**
     * A null url is still stored but nothing is loaded; runCatching swallows any exception from
     * loadUrl.
     */
    fun loadPage(url: String?, header: Map<String, String?>?) {

        currentUrl = url
        url?.let {

            if (header == null)
                runCatching { webView.loadUrl(it) }
            else
                runCatching { webView.loadUrl(it, header) }

        }

    }

    init {
        val root = ViewFactory.frameLayout(ContextHelper.wrapContext(context, 0)) as ContainerView
        root.setBackgroundResource(ThemeResIds.pageBackgroundColor)

        val web = WebView(ContextHelper.wrapContext(ContextHelper.contextOf(root), 0))
        // Color 0 is fully transparent, so the root's page background shows until content draws.
        ViewStyler.setBackgroundColor(web, 0)
        web.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        web.settings.apply {

            // JavaScript, DOM storage and media playback without a user gesture are turned on, and
            // a fixed desktop browser user agent replaces the default one.
            javaScriptEnabled = true
            domStorageEnabled = true
            mediaPlaybackRequiresUserGesture = false
            userAgentString =
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/78.0.3904.97 Safari/537.36"


        }

        web.webViewClient = PageClient()
        web.webChromeClient = ChromeClient()

        ContextHelper.addView(root, web)
        web.layoutParams = FrameLayout.LayoutParams(
            LayoutParamsHelper.matchParent,
            LayoutParamsHelper.matchParent
        ).apply {
            // The web view starts 56 dp below the top, leaving room above it.
            topMargin = DimenUtils.dpToPx(root.context, 56)
        }

        webView = web

        // The progress frame is added after the web view, so it is drawn over it at the top of the
        // root, inside the 56 dp gap.
        val progressFrame = ViewFactory.frameLayout(ContextHelper.wrapContext(ContextHelper.contextOf(root), 0)) as ContainerView

        // ProgressBarFactory is invoked like a function; the bar starts hidden and is 2 dp tall
        // across the full width.
        val bar = ProgressBarFactory(ContextHelper.wrapContext(ContextHelper.contextOf(progressFrame), ProgressBarStyles.HORIZONTAL))
        bar.visibility = View.GONE
        ContextHelper.addView(progressFrame, bar)
        bar.layoutParams = FrameLayout.LayoutParams(
            LayoutParamsHelper.matchParent,
            DimenUtils.dpToPx(progressFrame.context, 2)
        )
        progressBar = bar

        ContextHelper.addView(root, progressFrame)
        root.lparams(progressFrame, LayoutParamsHelper.matchParent, LayoutParamsHelper.wrapContent)

        ContextHelper.attach(context, root)
        root.layoutParams = ViewGroup.MarginLayoutParams(LayoutParamsHelper.matchParent, LayoutParamsHelper.matchParent)

        rootView = root

    }

    private inner class PageClient : WebViewClientCompat() {

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {

            AppLogger.log("redirect url:${request.url}")

            // Returning false lets the web view load every address itself instead of handing it to
            // another app.
            return false

        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceErrorCompat
        ) {
            AppLogger.log("onReceivedError")
            super.onReceivedError(view, request, error)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            AppLogger.log("on page finished uri:$url")
        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse
        ) {

            // HTTP error codes are only logged; the page shows whatever the server returned.
            AppLogger.log("on received http error:${errorResponse.statusCode}")

        }
    }

    private inner class ChromeClient : WebChromeClient() {

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            // Example: at 94 the bar is visible, and from 95 up it is hidden.
            progressBar.visibility = if (newProgress < 95) View.VISIBLE else View.GONE
        }

        override fun onHideCustomView() {
            AppLogger.log("onHideCustomView")

            super.onHideCustomView()
        }

        override fun onJsAlert(
            view: WebView?,
            url: String?,
            message: String?,
            result: JsResult?
        ): Boolean {
            AppLogger.log("onJsAlert")

            return super.onJsAlert(view, url, message, result)
        }

        override fun onPermissionRequest(request: PermissionRequest?) {

            AppLogger.log("onPermissionRequest${request?.resources}")
            if (request == null) return
            // A matching origin gets all the resources it asked for; any other origin is denied
            // outright.
            if (isPageOrigin(request.origin))
                request.grant(request.resources)
            else
                request.deny()
        }

        private fun isPageOrigin(origin: Uri?): Boolean {
            // Origins without a host are always rejected.
            if (origin == null || origin.host.isNullOrEmpty()) return false
            // Scheme and host compare without case, and ports must be equal as parsed; an address
            // with no explicit port gives -1, so an origin that carries an explicit port does not
            // match it.
            return listOf(webView.url, currentUrl).any { page ->
                val pageUri = page?.let { runCatching { Uri.parse(it) }.getOrNull() }
                pageUri != null &&
                        origin.scheme.equals(pageUri.scheme, ignoreCase = true) &&
                        origin.host.equals(pageUri.host, ignoreCase = true) &&
                        origin.port == pageUri.port
            }
        }

        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            AppLogger.log("onShowCustomView")

            super.onShowCustomView(view, callback)
        }

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            AppLogger.log("onShowFileChooser")

            // The file chooser keeps WebChromeClient's default behavior, and the call is only
            // logged.
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
        }


    }
}
