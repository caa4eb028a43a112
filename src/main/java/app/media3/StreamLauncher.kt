/*
 * Turns a Stream into playback, either by building a MediaPlayer from a decrypted URL or by
 * routing on its type code. resolveStreamSource checks both ids, decrypts in an IO coroutine and
 * hands back the player or null through withMainContext. launchStream opens the matching video
 * activity or plays audio through the shared PlayerManager.
 */
package app.media3

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import app.extensions.withMainContext
import app.network.ApiConfig
import app.storage4.CipherHelper
import com.norletor.mahak.component.player.model.Stream
import com.norletor.mahak.component.player.ui.view.video.ActivityPlayerLiveVideo
import com.norletor.mahak.component.player.ui.view.video.ActivityPlayerStreamSiteVideo
import com.norletor.mahak.component.player.ui.view.video.ActivityPlayerVideo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import media.player.MediaPlayer
import media.player.PlayerManager

fun Stream.resolveStreamSource(
    context: Context,
    autoPlay: Boolean,
    callback: (player: MediaPlayer?) -> Unit
) {
    // Null or blank ids invoke the callback with null at once on the caller's thread, without
    // starting a coroutine.
    val videoId = videoId.takeIf { !it.isNullOrBlank() } ?: run {
        callback(null)
        return
    }
    val youtubeId = youtubeId.takeIf { !it.isNullOrBlank() } ?: run {
        callback(null)
        return
    }

    CoroutineScope(Dispatchers.IO).launch {
        // If decryption yields null, null is reported on the main context.
        val playableUrl = CipherHelper.INSTANCE.decrypt(videoId, youtubeId) ?: run {
            withMainContext {
                callback(null)
            }
            return@launch
        }
        // The player receives the decrypted URL, the video id, the request headers from ApiConfig
        // and the autoPlay flag.
        val player = MediaPlayer(
            context,
            playableUrl,
            videoId,
            ApiConfig.getHeaders(),
            autoPlay
        )
        withMainContext {
            callback(player)
        }
    }
}

fun Stream.launchStream(context: Context, title: String?, artist: String?, artworkUrl: String?) {
    // A null url makes every type a no-op.
    val url = url ?: return

    // Stream type codes
    when (type) {
        1 -> {
            ActivityPlayerVideo.startVideo(context, Uri.parse(url))
        }

        2 -> {
            PlayerManager.instance.apply {
                // prepare is called even when the check below returns early.
                prepare()

                // Do not restart the same audio if it is already loaded and not idle.
                if (currentUri?.toString() == url && playbackState != Player.STATE_IDLE) {
                    return
                }

                play(
                    MediaItem.Builder()
                        .setMediaId(url)
                        .setUri(url)
                        .setMediaMetadata(
                            MediaMetadata.Builder()
                                .setTitle(title)
                                .setArtist(artist)
                                .setArtworkUri(artworkUrl?.let { Uri.parse(it) })
                                .build()
                        )
                        .build()
                )
            }
        }

        3 -> {
            ActivityPlayerStreamSiteVideo.startAparat(context, url.split("/").last())
        }

        4 -> {
            // Passes the "v" query parameter, else the text after the last "=", so "watch?v=abc&t=5" gives "abc".
            ActivityPlayerStreamSiteVideo.startYoutube(
                context,
                Uri.parse(url).takeIf { it.isHierarchical }?.getQueryParameter("v") ?: url.split("=").last()
            )
        }

        5 -> {
            // Unlike resolveStreamSource, these ids are only checked for null, so blank ids still
            // start the live player.
            val videoId = videoId ?: return
            val youtubeId = youtubeId ?: return
            ActivityPlayerLiveVideo.start(context, url, videoId, youtubeId, subtitles)
        }
    }
}
