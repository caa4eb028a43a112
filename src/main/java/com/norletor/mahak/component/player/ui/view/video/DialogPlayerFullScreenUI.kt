/*
 * Builds the content of a full-screen player dialog from a zoomable player layout, taking its
 * player from the dialog options' callback once the layout has been posted. A close button
 * dismisses the dialog through the options, and controller visibility reaches the caller as a
 * boolean. Keep-screen-on follows whether the player is playing: it is set at creation and
 * refreshed on play-when-ready and playback-state events while this object is registered with a
 * PlayerHolder. Registration happens on attach and again in attachPlayer if the view is already
 * attached, so whichever runs with the player set adds the listeners.
 */
package com.norletor.mahak.component.player.ui.view.video

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import app.ids.StringIds
import app.ids.ViewIds
import base.BaseItemView
import com.norletor.mahak.component.player.ui.ZoomablePlayerView
import media.player.PlayerHolder
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent

class DialogPlayerFullScreenUI(
    context: Context,
    val dialogBuilder: FullScreenPlayerDialog.DialogOptions,
    visibilityCallback: (Boolean) -> Unit
) : BaseItemView(context), Player.Listener, PlayerHolder.Listener {

    private val root: View
    private lateinit var playerView: ZoomablePlayerView

    init {
        val nativeView = context.frameLayout {
            backgroundColor = Color.BLACK
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            // Initial value only; a null callback gives false, and later events keep the value in
            // step with playback.
            keepScreenOn = dialogBuilder.dialogCallback?.isPlaying == true

            // Build the view content using the nativeView as container
            playerView = include<ZoomablePlayerView>(StringIds.dialogPlayerLayout) {
                // The close button is optional in the layout; it is wired only when it exists.
                findViewById<View?>(ViewIds.closeButton)?.setOnClickListener {
                    v -> onDialogButtonClick(v)
                }

                setControllerVisibilityListener(PlayerView.ControllerVisibilityListener {
                    // VISIBLE maps to true; INVISIBLE and GONE both map to false.
                    visibility -> visibilityCallback.invoke(visibility == View.VISIBLE)
                })

                // The player is assigned on a later message-loop pass, after the layout block and
                // attach listener are in place.
                post {
                    attachPlayer(this, this@DialogPlayerFullScreenUI)
                }
            }.lparams(matchParent, matchParent)

            // Register some events
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    val player = playerView.player as? PlayerHolder ?: return
                    player.addListener(this@DialogPlayerFullScreenUI)
                    player.addVideoSizeListener(this@DialogPlayerFullScreenUI)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    val player = playerView.player  as? PlayerHolder ?: return
                    player.removeListener(this@DialogPlayerFullScreenUI)
                    player.removeVideoSizeListener(this@DialogPlayerFullScreenUI)
                }
            })
        }
        nativeView.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)

        this.root = nativeView
    }

    private fun onDialogButtonClick(v: View){
        dialogBuilder.dismissDialog()
    }

    private fun attachPlayer(view: ZoomablePlayerView, comp: DialogPlayerFullScreenUI){
        // The player is set even when it is not a PlayerHolder; in that case it only plays and no
        // listeners are added.
        view.player = comp.dialogBuilder.dialogCallback
        val player = view.player as? PlayerHolder ?: return
        // If the view is not attached yet, onViewAttachedToWindow adds the listeners later
        // instead.
        if (view.isAttachedToWindow) {
            player.addListener(comp)
            player.addVideoSizeListener(comp)
        }
    }

    override fun getView(): View {
        return this.root
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        // Reads isPlaying rather than playWhenReady, so buffering or a paused state lets the
        // screen turn off.
        getView().keepScreenOn = playerView.player?.isPlaying  == true
    }

    /**
     * Also refreshed here, because isPlaying changes with the playback state as well as with
     * play-when-ready.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        getView().keepScreenOn = playerView.player?.isPlaying  == true
    }

}
