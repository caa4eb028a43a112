/*
 * Builds the full-screen dialog's black player layout from a landscape layout resource. The
 * fullscreen button goes to the dialog callback and controller visibility goes to the constructor
 * lambda. The player comes from the callback and is assigned to the view in a posted runnable.
 * keepScreenOn follows whether that player is playing: it is set once at construction, then
 * recomputed on play-when-ready and playback-state changes. Those events arrive only while the
 * root is attached, because the listener is added on attach and removed on detach.
 */
package com.norletor.mahak.view.reader.video

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.v4.media.session.e_2
import android.view.View
import android.widget.FrameLayout

import com.norletor.mahak.R
import com.norletor.mahak.module.player.ZoomablePlayerView
import com.google.android.exoplayer2.Player

import dialog.PlayerFullScreenDialog

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent

import player.AppPlayer

import ui.BaseUI

class DialogPlayerFullScreenUI(
    context: Context,
    val dialogCallback: PlayerFullScreenDialog.Callback,
    onControllerVisibilityChange: (Int) -> Unit
) : BaseUI(context), Player.Listener, AppPlayer.Listener {

    lateinit var playerView: ZoomablePlayerView

    @SuppressLint("ClickableViewAccessibility")
    override val rootLayout: FrameLayout = context.frameLayout {
        backgroundColor = Color.BLACK
        layoutDirection = View.LAYOUT_DIRECTION_LTR
        // A null player counts as not playing, so the screen may sleep.
        keepScreenOn = dialogCallback.player?.isPlaying == true

        playerView = include<ZoomablePlayerView>(R.layout.player_video_land_view) {
            // The safe-call makes the button optional in this layout; if it is absent, no click
            // handling is wired.
            findViewById<View?>(R.id.player_fullscreen)?.setOnClickListener { dialogCallback.onFullScreenButtonClicked() }
            setControllerVisibilityListener { onControllerVisibilityChange(it) }
            // Posted, so the player is assigned when the view's message queue runs it, after
            // inflation and layout params are applied.
            post { player = dialogCallback.player }
        }.lparams(matchParent, matchParent)

        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Uses the callback's current player on every attach, not playerView.player, which
                // may still be unset at first attach.
                dialogCallback.player?.addListener(this@DialogPlayerFullScreenUI)
            }

            override fun onViewDetachedFromWindow(v: View) {
                dialogCallback.player?.removeListener(this@DialogPlayerFullScreenUI)
            }

        })
    }.also { e_2.b(matchParent, matchParent, it) }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        // ExoPlayer reports isPlaying only when play-when-ready is set and the state is ready, so
        // both this override and the next are needed. Before the posted assignment,
        // playerView.player is null, and this falls back to false.
        rootLayout.keepScreenOn = playerView.player?.isPlaying ?: false
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        rootLayout.keepScreenOn = playerView.player?.isPlaying ?: false
    }

}
