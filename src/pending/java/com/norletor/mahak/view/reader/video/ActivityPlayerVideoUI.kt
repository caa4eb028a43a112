/*
 * Builds a black, left-to-right layout that keeps the screen on and hosts a zoomable ExoPlayer
 * view inflated from a layout resource. The player controller's visibility changes are passed
 * straight to the callback given to the constructor. The fullscreen button is looked up in that
 * layout and exposed for outside wiring. The fullscreen-mode listener is left empty. While the
 * root is attached to a window, the UI registers itself with the AppPlayer in two ways, as a
 * Player listener and in the AppPlayer's own listener list, and it removes both registrations on
 * detach.
 */
package com.norletor.mahak.view.reader.video

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.v4.media.session.e_2
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.norletor.mahak.R
import com.norletor.mahak.module.player.ZoomablePlayerView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerControlView

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent

import player.AppPlayer

import ui.BaseUI

class ActivityPlayerVideoUI(context: Context, val visibilityCallback: PlayerControlView.VisibilityListener) :
    BaseUI(context),
    Player.Listener,
    AppPlayer.Listener {

    /**
     * Assigned inside the rootLayout builder, which runs during construction, so it is set by the
     * time the constructor returns.
     */
    lateinit var playerView: ZoomablePlayerView
    lateinit var fullscreenButton: ImageView

    @SuppressLint("ClickableViewAccessibility")
    override val rootLayout: FrameLayout = context.frameLayout {
        backgroundColor = Color.BLACK
        layoutDirection = View.LAYOUT_DIRECTION_LTR
        keepScreenOn = true

        playerView = include<ZoomablePlayerView>(R.layout.player_zoomable_video_view) {
            setControllerVisibilityListener { visibilityCallback.onVisibilityChange(it) }
            // Requires the inflated layout to contain R.id.exo_fullscreen.
            fullscreenButton = findViewById(R.id.exo_fullscreen)
            setControllerOnFullScreenModeChangedListener { }
        }.lparams(matchParent, matchParent)

        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            // The player is read only at attach time, so a player set on playerView after
            // attachment is not registered until the next attach.
            override fun onViewAttachedToWindow(v: View) {
                (playerView.player as? AppPlayer)?.also { result ->
                    result.addListener(this@ActivityPlayerVideoUI)
                    // Guards against adding this UI to the AppPlayer list twice across repeated
                    // attaches.
                    if (result.listeners.contains(this@ActivityPlayerVideoUI).not()) {
                        result.listeners.add(this@ActivityPlayerVideoUI)
                    }
                }
            }

            // Undoes both registrations so the player stops calling back into a detached UI.
            override fun onViewDetachedFromWindow(v: View) {
                (playerView.player as? AppPlayer)?.also {
                    it.removeListener(this@ActivityPlayerVideoUI)
                    it.listeners.remove(this@ActivityPlayerVideoUI)
                }
            }

        })
    }.also { e_2.b(matchParent, matchParent, it) }

}
