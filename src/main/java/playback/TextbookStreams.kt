package playback

import android.content.Context
import android.net.Uri
import app.log.AppLogger
import com.norletor.mahak.component.player.model.Stream
import com.norletor.mahak.component.player.ui.view.video.ActivityPlayerLiveVideo
import com.norletor.mahak.component.player.ui.view.video.ActivityPlayerStreamSiteVideo
import com.norletor.mahak.component.player.ui.view.video.ActivityPlayerVideo

// Used by the textbook header's play button: opens a stream in the player its type names, as the
// game map opens an item's stream (1 video file, 3 and 4 site videos, 5 live).

/** Opens [stream] ([title], [desc] and [pic] describe the item; the players take none of them). */
fun launchStream(stream: Stream, context: Context, title: String?, desc: String?, pic: String?) {
    try {
        val intent = when (stream.type) {
            1 -> ActivityPlayerVideo.createIntent(context, Uri.parse(stream.url!!), stream.subtitles)
            3 -> ActivityPlayerStreamSiteVideo.createAparatIntent(context, stream.url!!.split("/").last())
            4 -> ActivityPlayerStreamSiteVideo.createYoutubeIntent(context, stream.url!!.split("=").last())
            5 -> ActivityPlayerLiveVideo.createIntent(context, stream.url!!, stream.videoId!!, stream.youtubeId!!, stream.subtitles)
            else -> throw IllegalArgumentException("stream type is invalid")
        }
        context.startActivity(intent)
    } catch (t: Throwable) {
        AppLogger.log.e(t)
    }
}
