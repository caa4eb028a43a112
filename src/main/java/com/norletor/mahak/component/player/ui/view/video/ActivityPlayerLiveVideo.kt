/*
 * Plays an encrypted stream full screen. The intent built by createIntent carries the stream URI,
 * an IV, an encrypted key and optional subtitle tracks, and onCreate reads them back.
 * startPlayback decrypts the key with CipherHelper inside a lifecycle-scoped coroutine and builds
 * a MediaPlayer from the key and the auth headers. It attaches the subtitle tracks to the
 * MediaItem, then prepares and plays the player and binds it to the UI. The player field is set
 * only after that, so onPause and onDestroy act on it only once playback has started.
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
import app.config.AppConfig2
import app.extensions.launchMainCoroutine
import app.extensions.withMainContext
import app.storage4.CipherHelper
import app.log.AppLogger
import app.network.ApiConfig
import media.player.MediaPlayer

@SuppressLint("UnsafeOptInUsageError")
class ActivityPlayerLiveVideo : BaseFullScreenPlayerActivity() {

    companion object {
        /**
         * These extra keys are shared by createIntent and onCreate, so a key renamed in one place
         * must match the other.
         */
        private const val EXTRA_VIDEO_URI = "extra.VIDEO_URI"
        private const val EXTRA_IV = "extra.IV"
        private const val EXTRA_KEY = "extra.KEY"
        private const val EXTRA_SUBTITLE = "extra.SUBTITLE"

        /**
         * This starts ServiceBgMusic as a side effect, even if the returned intent is never
         * launched. A null subtitle list stores a null extra, which onCreate reads back as no
         * subtitles. FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance by clearing the
         * activities above it.
         */
        fun createIntent(
            context: Context,
            videoUri: String,
            iv: String,
            key: String,
            subtitles: List<Stream.Subtitle>?=null
        ): Intent {
            ServiceBgMusic.start(context)
            return Intent(context, ActivityPlayerLiveVideo::class.java).apply {
                putExtra(EXTRA_VIDEO_URI, videoUri)
                putExtra(EXTRA_IV, iv)
                putExtra(EXTRA_KEY, key)
                putExtra(EXTRA_SUBTITLE, subtitles?.toTypedArray())
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }

        fun start(
            context: Context,
            videoUri: String,
            iv: String,
            key: String,
            subtitles: List<Stream.Subtitle>?=null
        ) {
            context.startActivity(createIntent(context, videoUri, iv, key, subtitles))
        }
    }

    private lateinit var ui: ActivityPlayerLiveVideoUI

    /**
     * Stays null until startPlayback has finished setting up, and stays null for good if key
     * decryption returns null.
     */
    private var player: MediaPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras become empty strings rather than null, so playback is still attempted
        // with them.
        val videoUri= intent.getStringExtra(EXTRA_VIDEO_URI).orEmpty()
        val iv= intent.getStringExtra(EXTRA_IV).orEmpty()
        val keyUri= intent.getStringExtra(EXTRA_KEY).orEmpty()
        // From API 33 the typed overload is used; older releases use the deprecated call, where
        // elements of a wrong type are skipped.
        val subtitles :Array<Stream.Subtitle>?= if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableArrayExtra(EXTRA_SUBTITLE, Stream.Subtitle::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableArrayExtra(EXTRA_SUBTITLE)?.filterIsInstance<Stream.Subtitle>()?.toTypedArray()
        }

        ui= ActivityPlayerLiveVideoUI(this, this)
        setContentView(ui.getRootView())
        AppLogger.info("video uri: $videoUri\niv uri: $iv")
        startPlayback(videoUri,iv,keyUri,subtitles)
    }


    private fun startPlayback(uri: String, iv: String, keyBase64: String, subtitles: Array<Stream.Subtitle>?) {
        launchMainCoroutine(lifecycleScope) {
            // A null result from decrypt ends the coroutine quietly: no player is created and the
            // screen shows no playback.
            val keyData = CipherHelper.INSTANCE.decrypt(iv, keyBase64) ?: return@launchMainCoroutine
            val authHeaders = ApiConfig.getAuthHeaders()
            val isGeneralApp = AppConfig2.instance.isGeneralApp()
            val player = MediaPlayer(this@ActivityPlayerLiveVideo, keyData, iv, authHeaders,isGeneralApp)
            val mediaItemBuilder = MediaItem.Builder().setUri(Uri.parse(uri))

            val subtitleConfigurations = mutableListOf<MediaItem.SubtitleConfiguration>()
            // Each subtitle becomes a side-loaded track flagged as default, so with several
            // subtitles every one of them carries the default flag.
            subtitles?.forEach { subtitle ->
                subtitleConfigurations.add(
                    MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitle.url))
                        .setLabel(subtitle.title)
                        .setMimeType(subtitle.mimeType)
                        .setLanguage(subtitle.lang)
                        .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                        .build()
                )
            }
            // An empty list is left unset, so the MediaItem has no subtitle configurations at all.
            if (subtitleConfigurations.isNotEmpty())
                mediaItemBuilder.setSubtitleConfigurations(subtitleConfigurations)

            // Playback starts before the field is assigned, so lifecycle callbacks only ever see a
            // player that has already been prepared.
            withMainContext {
                player.setMediaItem(mediaItemBuilder.build())
                player.prepare()
                player.play()

                ui.setPlayer(player)
                this@ActivityPlayerLiveVideo.player = player
            }
        }
    }

    override fun onDestroy() {
        // Releases the player only if it was created; a coroutine still running at this point is
        // cancelled along with lifecycleScope.
        player?.release()
        super.onDestroy()
    }

    override fun onPause() {
        AppLogger.debug("onPause")
        player?.pause()
        super.onPause()
    }

    override fun onResume() {
        AppLogger.debug("onResume")
        super.onResume()
    }

    override fun onStop() {
        AppLogger.debug("onStop")
        super.onStop()
    }

    override fun finishWithTransition() {
        // In landscape, going back clicks the UI's full-screen button to return to portrait
        // instead of finishing.
        if (requestedOrientation==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            ui.toggleFullScreen()
        } else super.finishWithTransition()
    }
}
