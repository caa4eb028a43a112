/*
 * Plays one content item whose MediaItem comes from a ContentViewModel built from the content id
 * and type in the launching intent. Each emission of mediaItem builds a new VideoPlayer, picks a
 * local or network data source from the item's URI, seeks to the position held in the view model
 * and starts playback. The view model also keeps the current player, its listener and the duration
 * and position that onStop writes and onLoadMedia reads. Controller visibility switches the system
 * bar flags in onVisibilityChange.
 */
package com.norletor.mahak.view.reader.video

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.View
import app.base.BaseActivity
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import com.norletor.mahak.model.ContentBase
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerControlView
import datasource.DataSourceFactory
import datasource.LocalSourceFactory
import datasource.StreamSource
import extensions.obtainViewModel
import extraction.PlaybackFlag
import app.log.AppLogger
import network.HeaderMapper
import playback.PlayerBuilder
import player.VideoPlayer
import scopes.launchOn
import source.PlayableSource
import viewmodel.ContentViewModel
import viewmodel.ViewModelInitializer

class ActivityPlayerContentVideo : BaseActivity(), PlayerControlView.VisibilityListener {
    companion object

    private lateinit var viewModel: ContentViewModel
    private var player: VideoPlayer? = null
    private lateinit var ui: ActivityPlayerVideoUI

    override fun getThemeResId(age: Int): Int {
        return if (AgeGroup.isChild(age))
            R.style.AppTheme_NoActionBar
        else
            R.style.AppTheme_Adault_NoActionBar
    }

    /**
     * While the screen is locked to landscape, the back press is routed through the full-screen
     * button's click handler instead of closing the activity. In any other orientation the
     * activity finishes with its exit transition.
     */
    override fun onBackAction() {
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            ui.btnFullScreen.performClick()
        } else {
            finishAfterTransition()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Color.BLACK is 0xFF000000, so masking with 0x30FFFFFF leaves 0x30000000: black at alpha
        // 48 of 255.
        setStatusBarColor(Color.BLACK and 0x30FFFFFF)
        window.navigationBarColor = Color.BLACK and 0x30FFFFFF
        window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE

        // A missing id falls back to 0L and a missing type to ContentType.CONTENT. Both go
        // straight into the view model.
        val contentId: Long = intent.getLongExtra("extra.CONTENT_ID", 0L)
        val contentType: Int = intent.getIntExtra("extra.CONTENT_TYPE", ContentBase.ContentType.CONTENT)
        val viewModelFactory = ViewModelInitializer {
            ContentViewModel(application, contentType, contentId)
        }
        viewModel = obtainViewModel(this, ContentViewModel::class, viewModelFactory)
        ui = ActivityPlayerVideoUI(this, this)
        setContentView(ui.rootLayout)

        viewModel.mediaItem.observe(this, ::onLoadMedia)
    }

    override fun onDestroy() {
        // Progress saving is launched before the player is released.
        launchOn(viewModel) { viewModel.saveProgress() }
        player?.release()
        super.onDestroy()
    }

    override fun onPause() {
        AppLogger.v("onPause")
        player?.setPlayWhenReady(false)
        super.onPause()
    }

    override fun onStop() {
        AppLogger.v("onStop")
        player?.also {
            // Values are copied only from a player that has left STATE_IDLE, so a player that
            // never prepared does not overwrite them. onLoadMedia later seeks to
            // viewModel.position.
            if (it.playbackState != Player.STATE_IDLE) {
                //Now the state is not IDLE
                viewModel.duration = it.duration
                viewModel.position = it.currentPosition
            }
        }
        super.onStop()
    }

    override fun onVisibilityChange(visibility: Int) {

        // With the controller shown, only the layout flags remain and the status bar returns. With
        // it hidden, the immersive flags from onCreate are set again.
        window.decorView.systemUiVisibility =
                if (visibility == View.VISIBLE) (
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                else (
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_IMMERSIVE)
    }

    private fun onLoadMedia(mediaItem: MediaItem?) {
        AppLogger.e("on load media item: " + mediaItem?.mediaId)
        val isLocalUri: Boolean = mediaItem?.playbackProperties?.uri?.scheme?.startsWith("file") ?: false
        if (mediaItem != null) {
            val baseDataSourceFactory: StreamSource.Factory =
                    if (isLocalUri)
                        LocalSourceFactory(applicationContext, "com.example.media.${viewModel.cacheKey}")
                    else
                        DataSourceFactory.Builder().apply {
                            setDefaultRequestProperties(HeaderMapper.toMap(viewModel.httpHeaders))
                        }
            val downloadFlag = PlaybackFlag().apply {
                setEnabled(true)
            }

            val builder = PlayerBuilder(this)
            builder.setMediaSourceFactory(PlayableSource.Factory(baseDataSourceFactory, downloadFlag))
            builder.build()
            val nPlayer = VideoPlayer(builder)
            // The old player is read before the new one is prepared. It is detached from the
            // shared listener and released only afterwards, so the listener ends up registered on
            // the new player alone.
            val oldPlayer = viewModel.currentPlayer
            nPlayer.setMediaItem(mediaItem)
            nPlayer.seekTo(viewModel.position)
            nPlayer.prepare()
            nPlayer.setPlayWhenReady(true)
            oldPlayer?.also {
                it.removeListener(viewModel.listener)
                it.release()
            }
            nPlayer.addListener(viewModel.listener)
            viewModel.currentPlayer = nPlayer
            player = nPlayer
            // Layout is requested from a posted runnable, so it runs after the current pass.
            ui.rootLayout.post { ui.rootLayout.requestLayout() }
        }
    }
}
