/*
 * Shows an audio player screen for a URI passed as the intent's data, streaming it over HTTP with
 * the app's request headers plus a bearer token. loadAudio reads the account and headers in a
 * coroutine started by launchIo, then switches to the main dispatcher to create, start and attach
 * the player. It stores the player so that onDestroy can release it. A finish with transition is
 * routed to the UI's hideSheet.
 */
package com.norletor.mahak.component.player.ui.view.audio

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import androidx.media3.exoplayer.ExoPlayer
import app.base.ui.BaseThemedActivity
import app.extensions.launchIo
import app.network.ApiConfig
import com.norletor.mahak.core.data.db.user.UserRepository
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.common.MediaItem
import media.player.VoicePlayer
import app.log.AppLogger

@SuppressLint("UnsafeOptInUsageError")
class SheetPlayerAudio : BaseThemedActivity() {

    private lateinit var ui: SheetPlayerAudioUI
    private var player: VoicePlayer? = null

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideStatusBarBackground(false)

        ui = SheetPlayerAudioUI(this)
        setContentView(ui.rootView)

        // Without intent data nothing loads and the screen has no player.
        intent.data?.let(::loadAudio)
    }

    override fun onDestroy() {
        // The player stays null if loading never reached the main-thread step, and runCatching
        // swallows any failure from release.
        player?.runCatching { release() }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The screen stays on while this activity is in the foreground.
        ui.rootView.keepScreenOn = true
    }

    override fun onStop() {
        AppLogger.debug("onStop")
        super.onStop()
    }

    // ── Player ────────────────────────────────────────────────────────────────

    private fun loadAudio(audioUri: Uri) {
        AppLogger.info("audio uri:" + audioUri)
        lifecycleScope.launchIo {
            // A null account becomes an empty token, so the Authorization header is still sent.
            val account = UserRepository.getAccount().orEmpty()
            val headers = ApiConfig.getHeaders().apply {
                put("Authorization", "Bearer $account")
            }

            // Every HTTP request this player makes carries these headers.
            val factory = ProgressiveMediaSource.Factory(
                DefaultHttpDataSource.Factory().setDefaultRequestProperties(headers)
            )

            val exoPlayerBuilder = ExoPlayer.Builder(this@SheetPlayerAudio)
                    .setMediaSourceFactory(factory)
                    .setPauseAtEndOfMediaItems(true)

            // The player is created and started on the main thread.
            withContext(Dispatchers.Main) {
                val player = VoicePlayer(exoPlayerBuilder).apply {
                    setMediaItem(MediaItem.fromUri(audioUri))
                    prepare()
                    play()
                }

                ui.attachPlayer(player)
                // Stored only after attaching, so onDestroy releases a player only once one
                // exists.
                this@SheetPlayerAudio.player = player
            }
        }
    }

    // ── Back / finish ─────────────────────────────────────────────────────────

    override fun finishWithTransition() {
        ui.hideSheet()
    }

    companion object {
        fun start(context: Context, audioPath: String) {
            val intent = Intent(context, SheetPlayerAudio::class.java).apply {
                data = audioPath.toUri()
                // CLEAR_TOP removes activities above an existing instance of this screen in the
                // task.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            context.startActivity(intent)
        }
    }
}
