/*
 * Plays the audio of a single content item chosen by id and type from the intent, in a sheet-style
 * activity. The view model is built through a factory wrapping a ContentLoader, and a fresh
 * AudioPlayer is shared with both the view model and the UI as listeners. Playback starts each
 * time the view model's media item LiveData emits a non-null item, seeking to the position the
 * view model holds. That position is saved on stop; on destroy the view model's cleanup is
 * launched and the player is released.
 */
package com.norletor.mahak.view.reader.audio

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import c5.AudioPlayer
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import com.norletor.mahak.model.ContentBase
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import app.base.BaseActivity
import kotlinx.coroutines.launch
import p8.ContentLoader
import p8.ContentViewModel
import app.viewmodel.ProducerViewModelFactory as ViewModelFactory

class SheetPlayerContentAudio : BaseActivity() {

    lateinit var viewModel: ContentViewModel
    lateinit var ui: SheetPlayerAudioUI
    lateinit var player: AudioPlayer


    override fun getThemeResource(ageGroup: Int): Int {
        // The theme is picked by age group: the shadowed dialog theme for children, the adult
        // theme otherwise.
        return if (AgeGroup.isChild(ageGroup)) {
            R.style.DialogActivityThemeWithShadow
        } else {
            R.style.DialogActivityAdaultTheme
        }
    }

    override fun hideSheet() {
        ui.hideSheet()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // xor flips the light status bar flag, clearing it if set and setting it if not; the flag
        // exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility xor View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }

        ui = SheetPlayerAudioUI(this)

        setContentView(ui.root)

        val contentId = intent.getLongExtra("extra.CONTENT_ID", 0)
        val contentType = intent.getIntExtra("extra.CONTENT_TYPE", ContentBase.ContentType.CONTENT)

        // With no id (default 0) setup stops here, leaving viewModel and player uninitialized;
        // onDestroy and onStop guard against that.
        if (contentId == 0L) return

        val factoryParams = ViewModelFactory(
            ContentLoader(this@SheetPlayerContentAudio, contentType, contentId, 1)
        )

        viewModel = getViewModel(ContentViewModel::class, factoryParams)

        player = AudioPlayer(this@SheetPlayerContentAudio).apply {
            // Move the view model's listener from any previous player to this one
            viewModel.player?.let { it.removeListener(viewModel.listener) }
            addListener(viewModel.listener)
            viewModel.player = this

            ui.playerView.player = this
            addListener(ui)
        }


        viewModel.mediaItem.observe(
            this,
            Observer(::onLoadMedia)
        )

    }

    private fun onLoadMedia(mediaItem: MediaItem?) {
        // Null items are ignored, so the player keeps whatever it had.
        if (mediaItem != null) {
            player.playWhenReady = true
            player.setMediaItem(mediaItem)
            player.seekTo(viewModel.position)
            player.play()
        }
    }

    override fun onDestroy() {
        // Cleanup is launched as a coroutine on the view model rather than awaited here.
        if (::viewModel.isInitialized) viewModel.launch {
            viewModel.cleanup()
        }
        // runCatching covers the early-return case, where reading the uninitialized lateinit
        // player throws.
        runCatching {
            player.release()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        ui.root.keepScreenOn = true
    }

    override fun onStop() {
        zp.a_2.a.a("onStop")
        // Remember where playback stopped so it can resume from there
        if (::player.isInitialized && player.playbackState != Player.STATE_IDLE) {
            viewModel.duration = player.duration
            viewModel.position = player.currentPosition
        }
        super.onStop()
    }

    companion object  {

        const val NONE = 0
    }
}
