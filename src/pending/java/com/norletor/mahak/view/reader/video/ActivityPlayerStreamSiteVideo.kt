/*
 * Shows a YouTube or Aparat video in ActivityPlayerStreamSiteVideoUI's WebView by wrapping the
 * site's embed URL in a small HTML page with a full-size iframe. The two start functions differ
 * only in the URL template they put in the intent. onCreate reads the URL back, escapes it into
 * the page and loads the page. The remaining lifecycle methods forward pause, resume and destroy
 * to the WebView.
 */
package com.norletor.mahak.view.reader.video

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.base.BaseActivity
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import app.log.AppLogger

class ActivityPlayerStreamSiteVideo : BaseActivity() {
    companion object {
        fun startYoutubeVideo(
                context: Context,
                videoTitle: String?,
                videoId: String) {

            val intent : Intent = Intent(context, ActivityPlayerStreamSiteVideo::class.java)
                    .putExtra("extra.VIDEO_TITLE", videoTitle)
                    .putExtra("extra.VIDEO_URI", "https://www.youtube.com/embed/${videoId}?autoplay=1")
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
        /**
         * Same as startYoutubeVideo except for the Aparat embed URL, whose query carries its own
         * autoplay and recom values.
         */
        fun startAparatVideo(
                context: Context,
                videoTitle: String?,
                videoId: String) {

            val intent : Intent = Intent(context, ActivityPlayerStreamSiteVideo::class.java)
                    .putExtra("extra.VIDEO_TITLE", videoTitle)
                    .putExtra("extra.VIDEO_URI", "https://www.aparat.com/video/video/embed/videohash/${videoId}/vt/frame?autoplay=yes&recom=none")
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }

    private lateinit var ui: ActivityPlayerStreamSiteVideoUI

    override fun getThemeResId(age: Int): Int {
        return if (AgeGroup.isChild(age))
            R.style.AppTheme_NoActionBar
        else
            R.style.AppTheme_Adault_NoActionBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(Color.BLACK and 0x30FFFFFF)
        window.navigationBarColor = Color.BLACK and 0x30FFFFFF
        // Unlike the other players, only the layout flags are set here, so the status bar stays
        // visible.
        window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        ui = ActivityPlayerStreamSiteVideoUI(this)
        setContentView(ui.root)
        val videoTitle = intent.getStringExtra("extra.VIDEO_TITLE")
        val videoUri = intent.getStringExtra("extra.VIDEO_URI")
        AppLogger.e("video uri: $videoUri")
        // With no URI, the WebView is left without content. The page is loaded with a null base
        // URL as UTF-8 text/html.
        if (videoUri != null) {
            // htmlEncode escapes quotes and ampersands so the URI cannot end the src attribute
            // early. For example, "&recom" becomes "&amp;recom", which the HTML parser decodes
            // back to "&recom".
            ui.playerView.loadDataWithBaseURL(null,
                    "<html><head>\n<style>\n.h_iframe_embed_frame{\n  display:flex; \n  align_items:center; \n  justify-content:center; \n  width:100%; \n  height:100%;\n}\n.iframe_style{\n  width:100%; \n  height:auto;\n}\n</style>\n</head>\n<body style=\"margin:0; width:100%; height:100%;\">\n<dive class=\"h_iframe_embed_frame\">\n<iframe  class=\"iframe_style\" src=\"{uri}\" frameborder=\"0\" allowfullscreen=\"true\" webkitallowfullscreen=\"true\" mozallowfullscreen=\"true\">\n</iframe>\n</div>\n</body></html>"
                            .replace("{uri}", TextUtils.htmlEncode(videoUri)),
                    "text/html", "utf-8", null)
        }
    }


    override fun onDestroy() {
        AppLogger.v("onDestroy")
        // After this call the WebView is destroyed, so ui.playerView must not be used afterwards.
        ui.playerView.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        AppLogger.v("onPause")
        // Forwards the pause to the WebView before the activity itself pauses.
        ui.playerView.onPause()
        super.onPause()
    }

    override fun onResume() {
        AppLogger.v("onResume")
        super.onResume()
        // The WebView resumes after super.onResume, the reverse of the order used in onPause.
        ui.playerView.onResume()
    }

    override fun onStop() {
        AppLogger.v("onStop")
        super.onStop()
    }

}
