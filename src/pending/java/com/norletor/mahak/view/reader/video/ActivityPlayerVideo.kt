/*
 * Plays a single video whose URI comes in the intent data set by start. onCreate builds the UI and
 * an InsetsController over its root layout. It then creates, prepares and starts a VideoPlayer
 * inside launchWhenCreated, and the player field is filled only at that point. onVisibilityChange,
 * from PlayerControlView.VisibilityListener, calls show or hide on the insets controller.
 */
package com.norletor.mahak.view.reader.video

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.base.BaseActivity
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.PlayerControlView
import insets.InsetsController
import insets.SystemWindows
import app.log.AppLogger
import playback.PlayerBuilder
import player.VideoPlayer
import scopes.lifecycleScope

class ActivityPlayerVideo : BaseActivity(), PlayerControlView.VisibilityListener {
    companion object {
        fun start(
                context: Context,
                videoUri: Uri?) {
            val intent : Intent = Intent(context, ActivityPlayerVideo::class.java)
                    .setData(videoUri)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }

    private var player: VideoPlayer? = null
    private lateinit var ui: ActivityPlayerVideoUI
    private lateinit var insetController: InsetsController

    override fun getThemeResId(age: Int): Int {
        return if (AgeGroup.isChild(age))
            R.style.AppTheme_NoActionBar
        else
            R.style.AppTheme_Adault_NoActionBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(Color.BLACK and 0x30FFFFFF)
        window.navigationBarColor = Color.BLACK and 0x30FFFFFF
        // Without data the activity returns here, leaving ui, insetController and player unset, so
        // onPause and onDestroy see a null player.
        val videoUri = intent.data ?: return
        AppLogger.e("video uri: $videoUri")
        ui = ActivityPlayerVideoUI(this, this).apply {
            disableSystemUi()
        }
        insetController = InsetsController(window, ui.rootLayout)
        SystemWindows.setFitsSystemWindows(window, false)

        // Layout is requested from a posted runnable, so it runs after the current pass.
        ui.rootLayout.post { ui.rootLayout.requestLayout() }
        lifecycleScope.launchWhenCreated {
            val builder = PlayerBuilder(this@ActivityPlayerVideo)
            builder.build()
            val videoPlayer = VideoPlayer(builder)
            // The builder gets no media source factory, unlike the content player, so the URI is
            // played through the builder's own setup.
            videoPlayer.setMediaItem(MediaItem.fromUri(videoUri))
            videoPlayer.prepare()
            videoPlayer.setPlayWhenReady(true)
            player = videoPlayer
        }
    }

    override fun onBackAction() {
        // In landscape, the back press is routed through the full-screen button's click handler;
        // otherwise the activity finishes with its exit transition.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            ui.btnFullScreen.performClick()
        } else {
            finishAfterTransition()
        }
    }

    override fun onDestroy() {
        player?.release()
        super.onDestroy()
    }

    override fun onPause() {
        AppLogger.v( "onPause")
        player?.setPlayWhenReady(false)
        super.onPause()
    }

    override fun onVisibilityChange(visibility: Int) {
        if (visibility == View.VISIBLE) {
            insetController.impl.show()
        } else {
            insetController.impl.hide()
            // Swipe behaviour is set again each time the bars are hidden.
            insetController.impl.setSwipeBehavior()
        }
    }
}
