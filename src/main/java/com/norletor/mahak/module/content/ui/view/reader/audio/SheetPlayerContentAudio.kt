/*
 * Hosts the full-screen audio sheet for one content item and drives a VoicePlayer of its own.
 * onCreate reads the ids put in by createIntent and obtains the view model, then shares one player
 * between the view model and the UI. onLoadMedia starts playback from the saved position when
 * media arrives. onStop records position and duration, and onDestroy saves progress and releases
 * the player.
 */
package com.norletor.mahak.module.content.ui.view.reader.audio

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import media.player.VoicePlayer
import com.norletor.mahak.component.player.ui.view.audio.SheetPlayerAudioUI
import app.base.ui.BaseThemedActivity
import app.log.AppLogger
import app.content.model2.Content
import app.content.viewmodel.MediaPlayerViewModel

class SheetPlayerContentAudio : BaseThemedActivity() {
	
	private lateinit var ui: SheetPlayerAudioUI
	private lateinit var player: VoicePlayer
	private lateinit var viewModel: MediaPlayerViewModel
	
	companion object {
		fun createIntent(
			context: Context,
			mediaType: Int,
			mediaId: Long,
			godId: Long,
			shardId: Long
		): Intent {
			// onCreate reads these same extra keys back, so a renamed key would silently fall back
			// to the defaults there.
			return Intent(context, SheetPlayerContentAudio::class.java)
				.putExtra("extra.CONTENT_TYPE", mediaType)
				.putExtra("extra.CONTENT_ID", mediaId)
				.putExtra("extra.SHELF_ID", godId)
				.putExtra("extra.REL_ID", shardId)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
		}
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		enableEdgeToEdge(SystemBarStyle.dark(Color.TRANSPARENT))
		
		ui = SheetPlayerAudioUI(this)
		
		setContentView(ui.getView())
		
		val mediaId = intent.getLongExtra("extra.CONTENT_ID", 0)
		// With no content id the sheet stays empty; viewModel and player remain uninitialized,
		// which is why the later lifecycle methods guard them.
		if (mediaId == 0L) {
			return
		}
		val mediaType = intent.getIntExtra("extra.CONTENT_TYPE", Content.ItemTypes.contentType)
		val godId     = intent.getLongExtra("extra.SHELF_ID", 0)
		val shardId   = intent.getLongExtra("extra.REL_ID", 0)
		
		viewModel = MediaPlayerViewModel.obtain(
			this,
			mediaType,
			mediaId,
			1,
			shardId,
			godId
		)
		
		player = VoicePlayer(this)
		
		viewModel.player = player
		
		ui.attachPlayer(player)
		
		viewModel.observeMedia(this, ::onLoadMedia)
	}
	
	private fun onLoadMedia(mediaItem: MediaItem?) {
		if (mediaItem != null) {
			// Set as single item
			player.playWhenReady = true
			player.setMediaItem(mediaItem)
			player.seekTo(viewModel.playedPosition)
			
			player.prepare()
		}
	}
	
	override fun onDestroy() {
		if (::viewModel.isInitialized) viewModel.saveProgress()
		// player is lateinit and unset after an early return; reading it would throw, so the call
		// is wrapped.
		runCatching {
			player.release()
		}
		super.onDestroy()
	}
	
	override fun onResume() {
		super.onResume()
		ui.getView().keepScreenOn = true
	}
	
	override fun onStop() {
		AppLogger.log("onStop")
		// viewModel is assigned before player, so an initialized player implies the view model
		// exists. An idle player has nothing prepared, so its position and duration are not
		// recorded.
		if (::player.isInitialized && player.playbackState != Player.STATE_IDLE) {
			viewModel.setTotalDuration(player.duration)
			viewModel.playedPosition = player.currentPosition
		}
		super.onStop()
	}
	
	override fun finish() {
		// Every exit through finish reports RESULT_OK to the caller.
		setResult(Activity.RESULT_OK)
		super.finish()
	}
	
	override fun finishWithTransition() {
		ui.hideSheet()
	}
	
}
