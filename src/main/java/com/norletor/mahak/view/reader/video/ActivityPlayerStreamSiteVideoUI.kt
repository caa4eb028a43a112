/*
 * Builds a black, full-screen FrameLayout holding a single WebView that shows videos from embedded
 * web pages. JavaScript is turned on, scroll bars are hidden and two nested client classes are
 * attached: one keeps navigation inside the WebView, and the other adds nothing to the default
 * WebChromeClient.
 */
package com.norletor.mahak.view.reader.video

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import base.MembersView
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.webView

class ActivityPlayerStreamSiteVideoUI(context: Context) : MembersView(context) {
    @SuppressLint("SetJavaScriptEnabled")
    override fun getRoot(): FrameLayout = root
    private val root: FrameLayout
    lateinit var playerView: WebView

    init {
        root = context.frameLayout {
            backgroundColor = Color.BLACK

            playerView = webView {
                // Scripts in the loaded page run only with this on, since the WebView default is
                // off.
                settings.javaScriptEnabled = true
                scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false

                webViewClient = UrlLoadingClient()
                webChromeClient = ChromeClient()
            }.lparams(matchParent, matchParent)
        }.apply {
            layoutParams = ViewGroup.LayoutParams(
                    matchParent,
                    matchParent
            )
        }
    }

    class UrlLoadingClient : WebViewClient() {
        /**
         * Returning false lets the WebView load every requested URL itself instead of handing it
         * to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return false
        }
    }

    class ChromeClient : WebChromeClient()

}
