/*
 * Builds the activity's video screen as a black left-to-right frame holding a zoomable player
 * layout, with a bottom bar sized to clear the system bars, styled subtitles and controller
 * visibility forwarded to the supplied listener. When the player controls toggle full screen, the
 * new state is stored and turned into a landscape or portrait request on the hosting activity.
 * While the root view is attached, this object listens to the player if it is a PlayerHolder, and
 * it stops listening on detach. Registration is checked only on attach, so setPlayer must run
 * before the view is attached for listeners to be added.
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
import androidx.media3.ui.CaptionStyleCompat
import androidx.media3.ui.PlayerView
import androidx.media3.ui.R
import app.base.ui.StringResourceIds
import app.ids.StringIds
import app.ids.ViewIds
import base.BaseItemView
import com.norletor.mahak.component.player.ui.ZoomablePlayerView
import media.player.PlayerHolder
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import util.Dimens.dpToPx
import util.Navigator

class ActivityPlayerVideoUI (context: Context, private val visibilityCallback: PlayerView.ControllerVisibilityListener) : BaseItemView(context) ,
    Player.Listener, PlayerHolder.Listener{

    private val root: View
    /**
     * Last full-screen state reported by the controller; it is stored before the orientation
     * request is made.
     */
    private var fullScreen = false
    /**
     * Bound to the media3 fullscreen button inside the inflated layout and used by
     * clickFullScreenButton.
     */
    private lateinit var btnFullScreen: ImageView
    private lateinit var playerView: ZoomablePlayerView
    init {
        val nativeView = context.frameLayout {
            backgroundColor = Color.BLACK
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            keepScreenOn = true

            // Build the view content using the nativeView as container
            playerView = include<ZoomablePlayerView>(StringIds.activityPlayerLayout) {
                // Sets a fixed 80dp base height for the bottom bar before any insets arrive.
                val insetLayout = findViewById<ViewGroup>(ViewIds.bottomBar)
                val lp = insetLayout.layoutParams
                lp.height = insetLayout.dip(80)
                insetLayout.layoutParams = lp

                // Grow the bar by the bottom inset so its content stays above the system bars
                ViewCompat.setOnApplyWindowInsetsListener(insetLayout) {
                        v: View,
                        insets: WindowInsetsCompat,
                    ->
                    val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    val mlp = v.layoutParams as ViewGroup.LayoutParams
                    // The height is recomputed from the base each time, so repeated inset
                    // dispatches do not add up. For example, at density 2 it is 160px plus a 48px
                    // bottom bar, giving 208px.
                    mlp.height = dpToPx(80) + bars.bottom
                    v.layoutParams = mlp
                    // Returns the insets unchanged, so other views still receive them.
                    insets
                }

                // Skipped when the layout has no subtitle view.
                subtitleView?.setStyle(
                    CaptionStyleCompat(
                        Color.WHITE, // Text color
                        0x99000000.toInt(), // Background color
                        Color.TRANSPARENT, // Window color
                        CaptionStyleCompat.EDGE_TYPE_NONE, // No edge outline
                        0, // Edge color
                        Navigator.loadFont(context, StringResourceIds.subtitleFont) // Typeface from resource
                    )
                )

                setShowSubtitleButton(true)

                setControllerVisibilityListener(PlayerView.ControllerVisibilityListener {
                    visibility -> onControllerVisibilityChanged(visibility)
                })

                // This id comes from the media3 ui resources, not the app's own ids.
                btnFullScreen = findViewById(R.id.exo_fullscreen)

                // The controller reports the new state here after its fullscreen button is
                // pressed, including presses made by clickFullScreenButton.
                setControllerOnFullScreenModeChangedListener {
                        isFullScreen -> onFullScreenModeChanged(isFullScreen)
                }
            }.lparams(matchParent, matchParent)

            // Register some events
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // Any player that is not a PlayerHolder, or no player at all, leaves nothing
                    // registered.
                    val player = playerView.player as? PlayerHolder ?: return
                    player.addListener(this@ActivityPlayerVideoUI)
                    player.addVideoSizeListener(this@ActivityPlayerVideoUI)
                }

                // Removes the same two registrations that were added on attach.
                override fun onViewDetachedFromWindow(v: View) {
                    val player = playerView.player  as? PlayerHolder ?: return
                    player.removeListener(this@ActivityPlayerVideoUI)
                    player.removeVideoSizeListener(this@ActivityPlayerVideoUI)
                }
            })
        }
        // Fills the parent in both directions; margin-capable params let a parent that reads
        // margins accept the view.
        nativeView.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)

        this.root = nativeView
    }

    // Landscape in full screen mode, portrait otherwise
    private fun applyFullScreenOrientation(isFullScreen: Boolean) {
        // Orientation can only be requested through an Activity, so any other context makes this a
        // no-op.
        val act = context as? Activity ?: return

        act.requestedOrientation =
            if (isFullScreen) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

    }

    /**
     * Passes the raw View visibility constant through unchanged.
     */
    private fun onControllerVisibilityChanged(visibility: Int)
    {
        visibilityCallback.onVisibilityChanged(visibility)
    }

    private fun onFullScreenModeChanged(isFullScreen: Boolean){
        fullScreen = isFullScreen
        applyFullScreenOrientation(fullScreen)
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
    }

    override fun onVideoSizeChanged(eventTime: AnalyticsListener.EventTime, videoSize: VideoSize) {

    }

    override fun getView(): View {
        return this.root
    }

    /**
     * Only swaps the PlayerView's player; listener registration still happens only on the next
     * attach.
     */
    fun setPlayer(player: Player){
        playerView.player = player
    }

    /**
     * Simulates a tap, so the controller flips its own state and reports back through
     * onFullScreenModeChanged.
     */
    fun clickFullScreenButton(){
        btnFullScreen.performClick()
    }

}
