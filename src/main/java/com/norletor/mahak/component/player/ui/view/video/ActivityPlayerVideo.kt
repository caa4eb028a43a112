/*
 * Plays a media URI full screen through a PlayerHolder, with optional subtitle tracks passed as a
 * parcelable array extra. onCreate reads the URI and the tracks and builds the UI, then
 * startPlayback builds a media3 MediaItem, creates the player, prepares it and starts it in
 * lifecycleScope. The player is attached to the UI in a posted action. The nullable player field
 * is shared by the lifecycle callbacks: onPause pauses it and onDestroy releases it. createIntent
 * stops the background music service before packing the URI and tracks.
 */
package com.norletor.mahak.component.player.ui.view.video

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import com.norletor.mahak.component.player.model.Stream
import com.norletor.mahak.component.player.ui.service.ServiceBgMusic
import kotlinx.coroutines.launch
import app.log.AppLogger
import media.player.PlayerHolder

@SuppressLint("UnsafeOptInUsageError")
class ActivityPlayerVideo : BaseFullScreenPlayerActivity() {
    /**
     * Stays unset when the intent has no data, because onCreate returns before assigning it.
     */
    private lateinit var ui: ActivityPlayerVideoUI

    /**
     * Null until the coroutine in startPlayback creates it, which is why the lifecycle callbacks
     * use safe calls.
     */
    private var player: PlayerHolder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a data URI there is no content view and no player.
        val uri = intent.data ?: return
        // API 33 and above use the typed overload; older versions read an untyped array, and
        // filterIsInstance drops any element that is not a Subtitle. A missing extra gives null.
        val tracks = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableArrayExtra("extra.SUBTITLE", Stream.Subtitle::class.java)
        } else
            @Suppress("DEPRECATION")
            intent.getParcelableArrayExtra("extra.SUBTITLE")?.filterIsInstance<Stream.Subtitle>()?.toTypedArray()

        AppLogger.info("video uri: $uri")
        // The UI is set before playback starts, so the coroutine can post to its content view.
        ui = ActivityPlayerVideoUI(this, this).also { setContentView(it.getView()) }
        startPlayback(uri, tracks)
    }

    private fun startPlayback(uri: Uri, tracks: Array<Stream.Subtitle>?) {
        // lifecycleScope cancels this coroutine when the activity is destroyed, and it runs on the
        // main thread.
        lifecycleScope.launch {
            val mediaItemBuilder = MediaItem.Builder().apply {
                setUri(uri)
                val subtitles = mutableListOf<MediaItem.SubtitleConfiguration>()

                // Each track becomes one configuration marked as default, so two tracks give two
                // default-flagged entries.
                tracks?.forEach { track ->
                    subtitles.add(
                        MediaItem.SubtitleConfiguration.Builder(Uri.parse(track.url))
                            .setMimeType(track.mimeType)
                            .setLanguage(track.lang)
                            .setLabel(track.title)
                            .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                            .build()
                    )
                }
                // A null or empty track array leaves the media item without subtitles.
                if (subtitles.isNotEmpty()) {
                    setSubtitleConfigurations(subtitles)
                }
            }

            player = PlayerHolder(this@ActivityPlayerVideo).apply {
                setMediaItem(mediaItemBuilder.build())
                this.prepare()
                this.play()
            }

            // The player is assigned before this post runs, so the !! sees it set when setPlayer
            // runs later on the UI thread.
            ui.contentView().post {
                ui.setPlayer(player!!)
            }
        }
    }

    override fun onDestroy() {
        // Null here if playback never started, for example when there was no data URI.
        player?.release()
        super.onDestroy()
    }

    override fun onPause() {
        AppLogger.debug("onPause")
        // Only a playing player is paused, and nothing in this class resumes it.
        if (player?.isPlaying() == true) {
            player?.pause()
        }
        super.onPause()
    }

    override fun onStop() {
        AppLogger.debug("onStop")
        super.onStop()
    }

    override fun finishWithTransition() {
        // In landscape, finishing first toggles full screen through the UI button instead of
        // leaving; otherwise it finishes normally.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            ui.clickFullScreenButton()
        } else {
            super.finishWithTransition()
        }
    }

    companion object {
        fun startVideo(context: Context, videoUri: Uri, subtitleTracks: List<Stream.Subtitle>? = null) {
            context.startActivity(createIntent(context, videoUri, subtitleTracks))
        }

        fun createIntent(context: Context, videoUri: Uri, subtitleTracks: List<Stream.Subtitle>? = null): Intent {
            ServiceBgMusic.stopBackgroundService(context)
            // A null subtitle list puts a null extra, which onCreate reads back as no tracks.
            return Intent(context, ActivityPlayerVideo::class.java)
                .setData(videoUri)
                .putExtra("extra.SUBTITLE", subtitleTracks?.toTypedArray())
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }
}
