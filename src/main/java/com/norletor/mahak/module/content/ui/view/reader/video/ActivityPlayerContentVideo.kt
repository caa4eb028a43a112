/*
 * Plays one content item's video full screen. onCreate reads the ids that createIntent packed into
 * the intent and gets the view model, then observes its media. Each non-null item gets a new
 * PlayerHolder that starts at the view model's saved position; the holder goes to the view model,
 * and the UI receives it in a posted task. onStop copies duration and position back into the view
 * model, and onDestroy saves progress, then releases the player.
 */
package com.norletor.mahak.module.content.ui.view.reader.video

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import com.norletor.mahak.component.player.ui.view.video.ActivityPlayerVideoUI
import com.norletor.mahak.component.player.ui.view.video.BaseFullScreenPlayerActivity
import app.content.model2.Content
import app.log.AppLogger
import media.player.PlayerHolder
import app.content.viewmodel.MediaPlayerViewModel

@SuppressLint("UnsafeOptInUsageError")
class ActivityPlayerContentVideo : BaseFullScreenPlayerActivity() {

    private lateinit var ui: ActivityPlayerVideoUI
    private lateinit var viewModel: MediaPlayerViewModel
    /**
     * Stays null until the first non-null media item arrives, so every lifecycle method reaches it
     * through a null-safe call.
     */
    private var player = null as PlayerHolder?

    override fun finish() {
        AppLogger.log("on finish")
        // Every finish, back navigation included, reports RESULT_OK to the caller.
        setResult(RESULT_OK)
        super.finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.log("on create")
        applyStatusBarColor(0x30000000)
        applyNavigationBarColor(0x30000000)
        // A missing extra falls back to 0 for the ids and to Content.ItemTypes.contentType for the
        // type.
        val contentId = intent.getLongExtra("extra.CONTENT_ID", 0)
        val contentType = intent.getIntExtra("extra.CONTENT_TYPE", Content.ItemTypes.contentType)
        val shelfId = intent.getLongExtra("extra.SHELF_ID", 0)
        val relId = intent.getLongExtra("extra.REL_ID", 0)
        viewModel = MediaPlayerViewModel.obtain(this, contentType, contentId, 2, relId, shelfId)
        ui = ActivityPlayerVideoUI(this, this).also { setContentView(it.getView()) }
        viewModel.observeMedia(this, ::onLoadMedia)
    }

    private fun onLoadMedia(mediaItem: MediaItem?) {
        AppLogger.log("on load media item: " + (mediaItem?.mediaId))
        if (mediaItem != null) {
            val playerHolder = PlayerHolder(this)
            // onStop keeps this value current, so a rebuilt player resumes where the previous one
            // last stopped.
            val startPosition = viewModel.playedPosition
            playerHolder.setMediaItem(mediaItem, startPosition)
            playerHolder.prepare()
            playerHolder.play()
            viewModel.player = playerHolder
            // A new item (the account table changed) replaces the player; the old one is let go.
            player?.release()
            player = playerHolder
            // Runs in a later message on the root view's queue and reads the field then, so if a
            // newer item arrives first, the UI gets the newer player.
            ui.rootView().post { ui.setPlayer(player!!) }
        }
    }

    override fun onDestroy() {
        AppLogger.log("on destroy")
        // Progress is saved before the release, from the duration and position that onStop stored
        // earlier.
        viewModel.saveProgress()
        player?.release()
        super.onDestroy()
    }

    override fun onPause() {
        AppLogger.info("onPause")
        player?.pause()
        super.onPause()
    }

    override fun onStop() {
        AppLogger.info("onStop")
        val holder = player
        // An idle player (not prepared, or released) is skipped, so its duration and position
        // don't overwrite the saved values.
        if (holder != null && holder.playbackState != Player.STATE_IDLE) {
            viewModel.setTotalDuration(holder.duration)
            viewModel.playedPosition = holder.currentPosition
        }
        super.onStop()
    }

    override fun finishWithTransition() {
        // In landscape, back first leaves full screen through the UI's button, and only a later
        // back in portrait closes the activity.
        if(requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            ui.clickFullScreenButton()
        } else super.finishWithTransition()
    }
    companion object {

        fun createIntent(context: Context, contentType: Int, contentId: Long, shelfId: Long, relId: Long): Intent {
            val intent = Intent(context, ActivityPlayerContentVideo::class.java)
                .putExtra("extra.CONTENT_TYPE", contentType)
                .putExtra("extra.CONTENT_ID", contentId)
                .putExtra("extra.SHELF_ID", shelfId)
                .putExtra("extra.REL_ID", relId)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }
    }
}
