/*
 * Builds a black frame that fills the screen and holds a WebView with JavaScript enabled and
 * scroll bars hidden, and plays a video by loading an HTML page whose iframe points at the given
 * address. The host activity calls contentView once for setContentView, then forwards pause,
 * resume and destroy to the WebView. loadVideo escapes the address so it is safe inside a quoted
 * attribute, then substitutes it into the template.
 */
package com.norletor.mahak.component.player.ui.view.video

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.webView
import base.BaseItemView

class ActivityPlayerStreamSiteVideoUI(context: Context) : BaseItemView(context) {
    /**
     * Assigned inside the frameLayout block in init, so it is always set once construction
     * finishes.
     */
    private lateinit var playerView: WebView
    private val rootView: View

    init {
        rootView = context.frameLayout {
            backgroundColor = Color.BLACK

            playerView = webView {
                // This lets scripts in the loaded page and its iframe run.
                settings.javaScriptEnabled = true
                scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                webViewClient = object : WebViewClient() {
                    // Returning false makes the WebView load every navigation itself instead of
                    // handing it to another app.
                    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                        return false
                    }
                }
                webChromeClient = object : WebChromeClient() {
                }
            }.lparams(matchParent, matchParent)
        }.also {
            // Gives the root view match-parent size on both axes.
            it.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    override fun contentView(): View {
        return rootView
    }

    // The page plays in the WebView, which pauses, resumes and ends with the screen.
    fun onPause() = playerView.onPause()

    fun onResume() = playerView.onResume()

    /**
     * After destroy the WebView can't be used, so no other call on it may follow.
     */
    fun destroy() = playerView.destroy()

    fun loadVideo(videoUri: Uri) {
        // the uri is placed inside a quoted html attribute
        val src = videoUri.toString().replace("&", "&amp;").replace("\"", "&quot;")
        // For example, a?x=1&y=2 is inserted as a?x=1&amp;y=2, which the HTML parser turns back
        // into the original address.
        val embed = EMBED_TEMPLATE.replace("{uri}", src)
        // With a null base URL the page's address is about:blank, and the absolute iframe src
        // still resolves.
        playerView.loadDataWithBaseURL(null, embed, "text/html", "utf-8", null)
    }

    companion object {
        /**
         * loadVideo fills the single {uri} placeholder, and the flex container centers the
         * full-width iframe.
         */
        private val EMBED_TEMPLATE = """<html><head>
<style>
.h_iframe_embed_frame{
  display:flex; 
  align-items:center; 
  justify-content:center; 
  width:100%; 
  height:100%;
}
.iframe_style{
  width:100%; 
  height:auto;
}
</style>
</head>
<body style="margin:0; width:100%; height:100%;">
<dive class="h_iframe_embed_frame">
<iframe  class="iframe_style" src="{uri}" frameborder="0" allowfullscreen="true" webkitallowfullscreen="true" mozallowfullscreen="true">
</iframe>
</div>
</body></html>"""
    }
}
