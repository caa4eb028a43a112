/*
 * Runs a full-screen interactive video for one content id. It gets a download view model for that
 * id, shows download progress or errors, and turns each loaded interactive content into a queue of
 * clipped segments of one local video file. A looping background track plays from the view model's
 * cover file when that file exists. Tapping a cell seeks to that cell's segment, and when a
 * segment finishes the interactive view is told its item animation ended. Both players are created
 * in onCreate and are stopped and released in onDestroy.
 */
package com.norletor.mahak.module.content.ui.view.reader.interactive

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import app.base.R
import app.base.ui.BaseThemedActivity
import app.content.viewmodel.ContentDownloadViewModel
import player.interactive.InteractiveVideo
import com.norletor.mahak.component.player.ui.view.interactive.InteractiveVideoUI
import download.FileDownloader
import helpers.ViewHelper
import app.log.AppLogger
import androidx.core.view.WindowInsetsCompat
import media.player.PlayerHolder
import media.player.PlayerManager
import ui.interactive.InteractiveVideoView
import dsl.ImageUtils

@SuppressLint("UnsafeOptInUsageError")
class ActivityContentInteractiveVideo : BaseThemedActivity() {

    private lateinit var ui: InteractiveVideoUI
    private lateinit var viewModel: ContentDownloadViewModel
    private lateinit var videoPlayer: PlayerHolder
    private lateinit var musicPlayer: PlayerManager

    companion object {
        /**
         * Key for the content id, which onCreate reads back with a default of 0 when the extra is
         * missing.
         */
        private const val EXTRA_CONTENT_ID = "com.norletor.mahak.extra.CONTENT_ID"

        fun newIntent(context: Context, id: Long): Intent {
            return Intent(context, ActivityContentInteractiveVideo::class.java)
                .putExtra(EXTRA_CONTENT_ID, id)
        }
    }
    /**
     * These callbacks touch ui and viewModel, which are assigned in onCreate; ui is built before
     * the view model is obtained with this listener.
     */
    private val downloadListener = object : FileDownloader.Callback {
        override fun onPending() {
            AppLogger.debug("on download pending")
            ui.progressBar.visibility = View.VISIBLE
            // The bar stays indeterminate until onStarted switches it to determinate progress.
            ui.progressBar.isIndeterminate = true
            ui.lytError.visibility = View.GONE
        }

        override fun onProgress(progress: Float) {
            // Progress is scaled to whole percent, so 0.42 becomes 42.
            ui.progressBar.progress = (progress * 100).toInt()
        }

        override fun onError(message: String?) {
            ui.progressBar.visibility = View.GONE
            // A null message falls back to the generic download error text.
            ui.txtError.text = message ?: getString(R.string.error_download)
            ui.lytError.visibility = View.VISIBLE
        }

        override fun onStarted() {
            AppLogger.debug("on download started")
            ui.progressBar.isIndeterminate = false
        }

        override fun onUnavailable() {
            ui.progressBar.visibility = View.GONE
            ImageUtils.setText(ui.txtError, R.string.error_not_found)
            ui.lytError.visibility = View.VISIBLE
        }

        override fun onCompleted() {
            ui.progressBar.visibility = View.GONE
        }

        override fun onRetry() {
            ui.progressBar.visibility = View.GONE
            // A retry hides the bar and asks the view model to load the content again.
            viewModel.refresh()
        }

    }

    private fun applyWindowFlags() {
        windowInsetsController.hide(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
    }

    private fun onCellClicked(item: InteractiveVideo.InteractiveItem, time: InteractiveVideo.InteractiveTime) {
        val itemId = item.id
        val now = System.currentTimeMillis()
        AppLogger.debug("on clikced cell $itemId in time:$now. player media item count:${videoPlayer.mediaItemCount}")
        videoPlayer.pause()
        // time.position is the queue index assigned in onLoadInteractive, so this jumps to the
        // start of that cell's clipped item.
        videoPlayer.seekTo(time.position, 0)
        videoPlayer.play()
    }

    private fun onViewClicked(view: View) {
        viewModel.refresh()
    }

    private fun onLoadInteractive(interactiveVideo: InteractiveVideo?) {
        interactiveVideo?.let {
            val coverFile = viewModel.coverFile
            // The background track plays only when the cover file is on disk, and it loops a
            // single item.
            if(coverFile.exists()) {
                musicPlayer.repeatMode = Player.REPEAT_MODE_ONE
                musicPlayer.play(MediaItem.fromUri(Uri.fromFile(coverFile)))
            }
            // every time segment becomes a clipped media item whose id is its index; the content may
            // arrive again (a cache update), so the queue is built anew each time
            videoPlayer.clearMediaItems()
            // Indices run across all items in order, so two items with two times and one time
            // yield indices 0, 1 and 2.
            it.items.forEach { item ->
                item.times.forEach { time ->
                    time.position = videoPlayer.mediaItemCount
                    // The position is the queue size before the add, which makes it equal to the
                    // new item's index and media id.
                    AppLogger.debug("adding media item with index:${time.position}")
                    // Every clip points at the same content file; start and end are seconds
                    // converted to milliseconds, so 5 and 12 clip 5000 to 12000 ms.
                    videoPlayer.addMediaItem(
                        MediaItem.Builder().setMediaId(time.position.toString())
                            .setUri(Uri.fromFile(viewModel.contentFile))
                            .setClippingConfiguration(
                                MediaItem.ClippingConfiguration.Builder()
                                .setStartPositionMs(time.start*1000)
                                .setEndPositionMs(time.end*1000)
                                .build())
                            .build()
                    )
                }
            }
            // The player is prepared only once the whole queue has been added.
            videoPlayer.prepare()
        }
        // The view receives the content even when it is null.
        ui.interactiveVideoView.interactiveVideo = interactiveVideo
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyStatusBarColor(0x30000000)
        applyNavigationBarColor(0x30000000)
        windowInsetsController.systemBarsBehavior = 2
        applyWindowFlags()
        musicPlayer = PlayerManager(this)
        videoPlayer = PlayerHolder(this, false)
            .apply {
                addListener(object : Player.Listener{
                    override fun onIsPlayingChanged(isPlaying: Boolean) {
                        AppLogger.debug("on is playing changed is playing:$isPlaying, duration:${videoPlayer.duration}, position:${videoPlayer.currentPosition}, time:${System.currentTimeMillis()}")
                        if(!isPlaying){
                            // Only a stop at or past the clip's duration counts as the end of a
                            // segment, so pausing mid-clip does not end the item.
                            if(videoPlayer.currentPosition >= videoPlayer.duration){
                                AppLogger.debug("ended of current media item")
                                ui.interactiveVideoView.onItemAnimEnded()
                            }
                        }
                    }

                    override fun onVideoSizeChanged(videoSize: VideoSize) {
                        AppLogger.debug("on video size changed. width:${videoSize.width}, height:${videoSize.height}, ratio:${videoSize.pixelWidthHeightRatio}")
                        if(videoSize.width > 0 && videoSize.height > 0) {
                            // Taller-than-wide video locks to portrait, such as 1080x1920; square
                            // or wider video locks to landscape.
                            val orientation = if (videoSize.width < videoSize.height){
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            } else
                                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            requestedOrientation = orientation
                            // The size reaches the view 300 ms later, after the orientation
                            // request has been made.
                            ui.root.postDelayed({
                                ui.interactiveVideoView.videoSize = (
                                    InteractiveVideoView.VideoSize(videoSize.width, videoSize.height)
                                )
                            }, 300L)
                        }
                    }

                    override fun onSurfaceSizeChanged(width: Int, height: Int) {
                        AppLogger.debug("on surfase size changed. width:$width, height:$height")
                        // Only logs before deferring to the default handling.
                        super.onSurfaceSizeChanged(width, height)
                    }
                })
            }
        // The UI is built around the video player so the interactive view can render its output.
        ui = InteractiveVideoUI(this, videoPlayer)
            .also { setContentView(it.getView()) }
        ui.interactiveVideoView.onClickedCell = { item, time ->
            onCellClicked(item, time)
        }
        // Tapping the error layout reloads the content through the view model.
        ViewHelper.setOnClick(ui.lytError) { onViewClicked(it) }
        val id = intent.getLongExtra(EXTRA_CONTENT_ID, 0)
        viewModel = ContentDownloadViewModel.obtain(this, id, downloadListener)
        // Each content emission rebuilds the queue through onLoadInteractive.
        viewModel.observeContent(this, ::onLoadInteractive)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both players are stopped before release.
        musicPlayer.stop()
        videoPlayer.stop()
        musicPlayer.release()
        videoPlayer.release()
    }

}
