/*
 * Describes a serializable playback source and routes it, by its integer type, to a player. play
 * needs a non-null url, then either starts a video activity, loads the shared PlayerController for
 * audio, pulls an id out of url for the two site players, or starts the live activity with v and
 * y. createHlsPlayer separately checks that v and y are non-blank before handing them and the
 * token to hlsPlayerCoroutine, which answers through callback. A type value outside Type matches
 * no branch and does nothing.
 */
package com.norletor.mahak.model

import android.content.Context
import androidx.core.net.toUri
import com.norletor.mahak.view.reader.video.ActivityPlayerLiveVideo
import com.norletor.mahak.view.reader.video.ActivityPlayerStreamSiteVideo
import com.norletor.mahak.view.reader.video.ActivityPlayerVideo
import kotlinx.serialization.Serializable
import n9.t0_2
import n9.u0_2
import player.LivePlayer
import player.PlayerController
import player.hlsPlayerCoroutine

@Serializable
data class Stream(
    val type: Int = Type.VIDEO,
    val url: String? = null,
    val v: String? = null,
    val y: String? = null,
) {
    fun createHlsPlayer(
        context: Context,
        token: String,
        callback: (LivePlayer?) -> Unit,
    ) {
        val videoStreamUrl = v?.takeIf { it.isNotBlank() }
        val audioStreamUrl = y?.takeIf { it.isNotBlank() }
        // If either value is null or blank, the callback gets null and hlsPlayerCoroutine is never
        // started.
        if (videoStreamUrl == null || audioStreamUrl == null) {
            callback(null)
            return
        }
        hlsPlayerCoroutine(
            context,
            videoStreamUrl,
            audioStreamUrl,
            token,
            callback
        )
    }

    fun play(
        context: Context,
        title: String?,
        artist: String?,
        coverUrl: String?,
    ) {
        // A null url ends play before any branch, even for HLS, where url is used only as the
        // title.
        val streamUrl = url ?: return
        when (type) {
            Type.VIDEO -> ActivityPlayerVideo.Launcher.start(context, streamUrl.toUri())
            Type.AUDIO -> {
                val controller = PlayerController.getInstance(context)
                controller.playWhenReady = true
                // 1 is the idle playback state
                if (controller.currentUrl != streamUrl || controller.playbackState == 1) {
                    val mediaItemBuilder = t0_2.a_2()
                    mediaItemBuilder.a = streamUrl
                    mediaItemBuilder.b(streamUrl)
                    val metadataBuilder = u0_2.a_2()
                    metadataBuilder.a = title
                    metadataBuilder.g = artist
                    metadataBuilder.l = coverUrl?.toUri()
                    mediaItemBuilder.j = u0_2(metadataBuilder)
                    val mediaItem = mediaItemBuilder.a()
                    controller.prepareMedia(
                        mediaItems = listOf(mediaItem),
                        config = PlayerController.config
                    )
                }
            }

            Type.APARAT -> {
                // Takes the text after the last slash: ".../v/abc" gives "abc", and a trailing
                // slash gives an empty id.
                val id = streamUrl.split("/").last()
                ActivityPlayerStreamSiteVideo.Launcher.startAparatVideo(
                    context,
                    title,
                    id,
                )
            }

            Type.YOUTUBE -> {
                // Takes the text after the last '=': "watch?v=xyz" gives "xyz"; a url with no '='
                // is passed whole.
                val id = streamUrl.split("=").last()
                ActivityPlayerStreamSiteVideo.Launcher.startYoutubeVideo(
                    context,
                    title,
                    id,
                )
            }

            Type.HLS -> {
                // Unlike createHlsPlayer, only null is rejected here, so blank values still launch
                // the activity.
                if (v == null || y == null) return
                ActivityPlayerLiveVideo.Launcher.start(
                    context = context,
                    title = streamUrl,
                    videoUrl = v,
                    audioUrl = y
                )
            }
        }
    }

    object Type {
        const val VIDEO = 1
        const val AUDIO = 2
        const val APARAT = 3
        const val YOUTUBE = 4
        const val HLS = 5
    }
}
