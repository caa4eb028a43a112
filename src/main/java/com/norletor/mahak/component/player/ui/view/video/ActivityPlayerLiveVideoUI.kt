/*
 * Builds the player screen's view tree: a black FrameLayout holding an inflated ZoomablePlayerView
 * whose bottom bar is sized for the controls plus the system-bar inset. Controller visibility
 * changes are forwarded to the callback passed in. The controller's full-screen toggle switches
 * the hosting Activity between portrait and landscape. When the root attaches to or detaches from
 * the window, it registers or unregisters this object on the current player if that player is a
 * PlayerHolder.
 */
package com.norletor.mahak.component.player.ui.view.video

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.ui.PlayerView
import base.BaseItemView
import com.norletor.mahak.component.player.ui.ZoomablePlayerView
import util.Dimens.dpToPx
import app.config.LayoutIds
import app.ids.ViewIds
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import media.player.PlayerHolder
import controls.ResIds

class ActivityPlayerLiveVideoUI(
    context: Context,
    visibilityCallback: PlayerView.ControllerVisibilityListener
):BaseItemView(context), Player.Listener,
    PlayerHolder.Listener {

    private val root:View
    private lateinit var playerView:ZoomablePlayerView
    private lateinit var btnFullScreen:ImageView
    private var isFullScreen=false
    init {
        root= context.frameLayout {
            backgroundColor = Color.BLACK

            playerView=include<ZoomablePlayerView>(LayoutIds.playerLayout){
                val bottomBar = findViewById<ViewGroup>(ViewIds.bottomBar)
                val barParams = bottomBar.layoutParams
                // Sets an initial height of 80dp, which the insets listener below replaces once
                // insets are applied.
                barParams.height = bottomBar.dip(80)
                bottomBar.layoutParams = barParams
                // Grow the bottom bar by the system bars' bottom inset
                ViewCompat.setOnApplyWindowInsetsListener(bottomBar) { v, windowInsets ->
                    val inset= windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                    val params = v.layoutParams as ViewGroup.LayoutParams
                    // Example: with a 48px bottom inset on a screen where 80dp is 220px, the bar
                    // becomes 268px tall.
                    params.height=inset.bottom + dpToPx(80)
                    v.layoutParams = params
                    // Runs the view's default inset handling too, and returns the original insets
                    // unconsumed.
                    ViewCompat.onApplyWindowInsets(v, windowInsets)
                    windowInsets
                }

                setControllerVisibilityListener(
                    PlayerView.ControllerVisibilityListener { visibilityCallback.onVisibilityChanged(it) }
                )

                btnFullScreen=findViewById(ResIds.btnFullScreen)
                // Fires when the controller's full-screen button changes state, including the
                // simulated click from toggleFullScreen.
                setControllerOnFullScreenModeChangedListener {
                    isFullScreen=it
                    setFullScreen(it)
                }
            }.lparams(matchParent, matchParent)

            // Registration follows attach state, so the player must already be set when the root
            // attaches; a player set after attach is not registered here.
            addOnAttachStateChangeListener(object :View.OnAttachStateChangeListener{
                override fun onViewAttachedToWindow(v: View) {
                    (playerView.player as?PlayerHolder)?.apply {
                        addListener(this@ActivityPlayerLiveVideoUI)
                        addVideoSizeListener(this@ActivityPlayerLiveVideoUI)
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    (playerView.player as?PlayerHolder)?.apply {
                        removeListener(this@ActivityPlayerLiveVideoUI)
                        removeVideoSizeListener(this@ActivityPlayerLiveVideoUI)
                    }
                }
            })
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    private fun setFullScreen(isFullScreen:Boolean){
        (context as? Activity)?.apply {
            // False maps to portrait and true to landscape. The landscape value is what both
            // player activities check when the user goes back.
            requestedOrientation = if (!isFullScreen) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        }
    }

    override fun onVideoSizeChanged(eventTime: AnalyticsListener.EventTime, videoSize: VideoSize) {
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
    }

    override fun getRootView(): View=root

    fun setPlayer(player:Player)= playerView.setPlayer(player)

    fun toggleFullScreen() {
        // Toggling through the button keeps the controller's own full-screen state and the
        // orientation change in step.
        btnFullScreen.performClick()
    }
}
