/*
 * Builds the full-size view for one story item: a dimmed picture, a bottom gradient, and a
 * PlayerView bound to the shared PlayerManager player. Assigning fenraNia runs updateUi, which
 * pushes the item's fields into observable states. playingState decides whether the player view
 * fades in or out. While the view is attached, a player listener recomputes playingState on track
 * changes and when the player leaves idle. It does this by comparing the current media id with the
 * item's mediaUrl, so only the item whose story is playing shows the player.
 */
package com.norletor.mahak.module.fenrania.ui.view.child

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import base.BaseItemView
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import com.norletor.mahak.module.content.ui.view.content.AttachStateListener
import ext.resolveColor
import com.norletor.mahak.component.player.ui.view.RoundedTimeBar
import fenrania.ui.ViewPositionProvider
import app.log.AppLogger
import app.calvorix.FenraNia
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.view
import media.player.PlayerManager
import state.BooleanState
import state.ObservableState
import layouts.R as LayoutR
import playerui.R as PlayerUiR
import theme.R as ThemeR

@SuppressLint("UnsafeOptInUsageError")
class ItemFenraNiaChildUI(
    context: Context,
    private val callback: ViewPositionProvider
) : BaseItemView(context) {
    private val titleState = ObservableState<String?>()
    private val subtitleState = ObservableState<String?>()
    private val durationState = ObservableState<String?>()

    /**
     * True when the shared player's current media id equals this item's mediaUrl. Its observer
     * fades the player view in or out.
     */
    private val playingState = BooleanState()

    private val rootView: View

    init {
        rootView = with(context) {
            frameLayout {
                imageView {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    // Every new titleState value enqueues a fresh image load into this view.
                    // updateUi stores fenraNia.pic here, so this shows the story picture.
                    titleState.onChange { _, current ->
                        SingletonImageLoader.get(this.context)
                            .enqueue(
                                ImageRequest.Builder(this.context)
                                    .data(current)
                                    .target(this)
                                    .build()
                            )
                    }
                    // Children draw in insertion order, so this dimmed picture is at the back, the
                    // gradient sits above it, and the player view is on top.
                    alpha = 0.6f
                }.lparams(matchParent, matchParent)
                // A 185dp strip at the bottom, black at the bottom edge fading to transparent
                // upward, at half opacity.
                view {
                    background = GradientDrawable(
                        GradientDrawable.Orientation.BOTTOM_TOP,
                        intArrayOf(Color.BLACK, Color.TRANSPARENT)
                    )
                    alpha = 0.5f
                }.lparams(matchParent, dip(185)) {
                    gravity = Gravity.BOTTOM
                }

                setupPlayerEventListener()
                playerView()
            }
        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }
    }

    private fun _FrameLayout.playerView() {
        include<PlayerView>(LayoutR.layout.layout_fenrania_player_view) {
            findViewById<RoundedTimeBar>(PlayerUiR.id.time_bar)
                ?.setPlayedColor(resolveColor(ThemeR.color.time_bar_played))
            // A timeout of 0 keeps the controller shown instead of auto-hiding it after
            // showController.
            controllerShowTimeoutMs = 0
            showController()
            // The view starts hidden and fully transparent, so it only appears through
            // animatePlayerVisibility.
            visibility = View.GONE
            alpha = 0.0f
            playingState.onChange { _, current ->
                animatePlayerVisibility(current)
            }
            // Binding to the shared player is deferred to a later main-thread turn instead of
            // happening while the layout is still being inflated.
            post { setViewPlayer() }
        }.lparams(matchParent, matchParent)
    }

    /**
     * The view becomes visible as the fade-in starts and goes GONE only after the fade-out ends,
     * so both fades can be seen.
     */
    private fun PlayerView.animatePlayerVisibility(playing: Boolean) {
        if (playing) {
            animate()
                .alpha(1.0f)
                .withStartAction { showPlayer() }
                .start()
        } else {
            animate()
                .alpha(0.0f)
                .withEndAction { hidePlayer() }
                .start()
        }
    }

    private fun PlayerView.showPlayer() {
        visibility = View.VISIBLE
    }

    private fun PlayerView.hidePlayer() {
        visibility = View.GONE
    }

    private fun PlayerView.setViewPlayer() {
        player = PlayerManager.getInstance()
    }

    /**
     * 设置播放器事件监听器
     */
    private fun FrameLayout.setupPlayerEventListener() {
        // The listener is on the shared player only while this item is attached, so a detached or
        // discarded item is not kept by the player and gets no more events.
        addOnAttachStateChangeListener(AttachStateListener(object : Player.Listener {
                // This starts from the player's state at the moment the item is built.
                private var lastPlaybackState = PlayerManager.getInstance()
                    .playbackState

                // The new item's mediaId is compared with mediaUrl, so this relies on the player's
                // media ids holding the story URLs.
                override fun onPositionDiscontinuity(
                    oldPosition: Player.PositionInfo,
                    newPosition: Player.PositionInfo,
                    reason: Int
                ) {
                    val trackerId = newPosition.mediaItem?.mediaId
                    // The adapter position is only logged and does not affect playingState.
                    val itemPosition = callback.getViewPosition(this@setupPlayerEventListener)
                    AppLogger.debug("track position:${newPosition.mediaItemIndex}, item view position:${itemPosition}")
                    AppLogger.debug("new track id: $trackerId, item uri: ${fenraNia?.mediaUrl}")
                    playingState.value = trackerId == fenraNia?.mediaUrl
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    AppLogger.debug("on changed playback state:$playbackState, last state:$lastPlaybackState")
                    // 仅在播放器离开空闲状态时重新同步播放状态
                    if (lastPlaybackState == Player.STATE_IDLE && playbackState != Player.STATE_IDLE) {
                        AppLogger.debug("player state changed from idle")
                        val playingUri = PlayerManager.getInstance()
                            .currentMediaItem?.mediaId
                        playingState.value = playingUri == fenraNia?.mediaUrl
                    }
                    // This is stored on every call, so the next callback compares against the
                    // state just before it.
                    lastPlaybackState = playbackState
                }
            }))
    }

    override fun getView(): View = rootView

    /**
     * The setter runs updateUi on every assignment, including null and the same value again.
     */
    var fenraNia: FenraNia? = null
        set(value) {
            field = value
            updateUi(value)
        }

    protected fun updateUi(fenraNia: FenraNia?) {
        AppLogger.debug("on update ui. fenraNiaUrl:${fenraNia?.mediaUrl}, player currentMediaId:${PlayerManager.getInstance().currentMediaItem?.mediaId}")
        // This is computed right away when the item is bound, so a reused view shows the current
        // playback without waiting for a player event.
        playingState.value = PlayerManager.getInstance()
            .currentMediaItem?.mediaId ==
                fenraNia?.mediaUrl
        titleState.value = fenraNia?.pic
        subtitleState.value = fenraNia?.title
        durationState.value = fenraNia?.desc
    }
}
