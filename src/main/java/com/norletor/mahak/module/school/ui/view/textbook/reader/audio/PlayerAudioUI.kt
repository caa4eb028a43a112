/*
 * Builds a bottom audio-player panel: a rounded, shadowed card holding a play/pause icon and an
 * inflated media3 PlayerControlView, inside an outer vertical layout that starts hidden. The panel
 * is bound to the shared PlayerManager only while attached to a window. The attach listener
 * registers this class as a Player.Listener and hands the manager to the control view, and
 * detaching undoes both. Visibility then follows playback state through onPlaybackStateChanged.
 * Title and subtitle go from the current item's metadata into two ObservableState holders, whose
 * observers write them into the control view's text views.
 */
package com.norletor.mahak.module.school.ui.view.textbook.reader.audio

import helpers.ColorHelper
import helpers.ViewHelper
import state.ObservableState
import base.BaseItemView
import drawable.DrawableHelper
import drawable.ShapeBuilder
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.media3.common.Player
import androidx.media3.ui.PlayerControlView
import androidx.media3.common.util.Util
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.internals.AnkoInternals
import media.player.PlayerManager
import app.R as AppR
import core.R as CoreR
import player.R as PlayerR

@SuppressLint("UnsafeOptInUsageError")
class PlayerAudioUI(context: Context) : BaseItemView(context), Player.Listener {
    /**
     * Outer layout returned by getView; onPlaybackStateChanged shows or hides all of it.
     */
    private val rootView: View
    /**
     * Set near the end of init, and the attach listener reads it, so it must be assigned before
     * the outer layout can be attached.
     */
    private lateinit var playerView: PlayerControlView
    private val titleState = ObservableState<String>()
    private val subtitleState = ObservableState<String>()
    /**
     * Stays null in this class, so the null branch of onPlaybackStateChanged shows the panel for
     * every non-idle state.
     */
    private var currentMediaId: String? = null

    init {
        val playerHeight = context.dip(26)
        val cl = _LinearLayout(AnkoInternals.wrapContextIfNeeded(context, 0)).apply { orientation = LinearLayout.VERTICAL }
        val playerManager = PlayerManager.getInstance()
        // Hidden until the first playback state is applied on attach, so an idle player never
        // flashes the panel.
        cl.visibility = View.GONE
        // Registration follows window attachment, so the shared manager holds this listener only
        // while the panel is attached.
        cl.addOnAttachStateChangeListener(AttachStateListener(playerManager, this@PlayerAudioUI))

        val daddy = _LinearLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(cl), 0)).apply { orientation = LinearLayout.VERTICAL }
        daddy.background = DrawableHelper.roundDrawable(daddy) { val shape: ShapeBuilder = this
            shape.setColor(ColorHelper.getColor(daddy, CoreR.color.background))
            shape.setCornerRadius(daddy.context.dip(25f))
            shape.setShadowRadius(daddy.context.dip(10f))
            shape.setShadowDx(0f)
            // A negative dy moves the shadow up by 10dp, so it falls above the card's top edge.
            shape.setShadowDy(-daddy.context.dip(10f))
        }
        daddy.topPadding = daddy.context.dip(30)
        daddy.isClickable = true
        // Being clickable, the card consumes taps instead of passing them to views beneath it, and
        // those absorbed taps make no click sound.
        daddy.isSoundEffectsEnabled = false

        val v = AppCompatImageView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(daddy), 0), null, 0)
        v.setImageResource(CoreR.drawable.ic_player_action)
        v.setSupportImageTintList(ColorStateList.valueOf(ContextCompat.getColor(v.context, CoreR.color.icon_tint)))
        val iconPadding = v.context.dip(5)
        v.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
        // Util.handlePlayPauseButtonAction uses the manager as a media3 Player and toggles between
        // play and pause.
        ViewHelper.onClick(v) { Util.handlePlayPauseButtonAction(playerManager) }
        AnkoInternals.addView(daddy, v)
        val iconParams = LinearLayout.LayoutParams(playerHeight, playerHeight)
        iconParams.gravity = Gravity.END
        iconParams.horizontalMargin = daddy.context.dip(16)
        // The negative margin pulls the next child, the control view, up by 12dp so the icon
        // overlaps its top.
        iconParams.bottomMargin = daddy.context.dip(-12)
        v.layoutParams = iconParams

        val inflater = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(daddy), 0).getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The card is passed only so the XML layout params resolve against it; the view is added
        // explicitly below.
        val controlView = inflater.inflate(PlayerR.layout.player_control, daddy, false) as PlayerControlView
        val titleView = controlView.findViewById<TextView>(AppR.id.title_text)
        titleState.observe { _, text ->
            titleView.text = text
        }
        val subtitleView = controlView.findViewById<TextView>(PlayerR.id.subtitle_text)
        subtitleState.observe { _, text ->
            subtitleView.text = text
        }
        // The observers are already installed, so this first fill reaches the text views.
        refreshMetadata()
        // Posted to the view's queue, so it runs after construction returns; attaching binds the
        // player again, and detaching clears it.
        controlView.post {
            controlView.setPlayer(playerManager)
        }
        AnkoInternals.addView(daddy, controlView)
        playerView = controlView

        AnkoInternals.addView(cl, daddy)
        val daddyParams = LinearLayout.LayoutParams(matchParent, wrapContent)
        // A margin of -10dp on each side widens the card 10dp past both edges of the outer layout.
        daddyParams.horizontalMargin = cl.context.dip(-10)
        daddy.layoutParams = daddyParams

        AnkoInternals.addView(context, cl)
        cl.layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)

        rootView = cl
    }

    /**
     * With no current item or no metadata, the previous text stays; a null title or subtitle
     * becomes an empty string.
     */
    private fun refreshMetadata() {
        PlayerManager.getInstance().getCurrentMediaItem()?.mediaMetadata?.let { metadata ->
            titleState.value = metadata.title?.toString().orEmpty()
            subtitleState.value = metadata.subtitle?.toString().orEmpty()
        }
    }

    /**
     * Idle hides the panel and returns early, ready also refreshes metadata, and other states such
     * as buffering or ended only apply the visibility rule.
     */
    override fun onPlaybackStateChanged(state: Int) {
        if (state == Player.STATE_IDLE) {
            getView().visibility = View.GONE
            return
        }

        if (state == Player.STATE_READY) {
            refreshMetadata()
        }

        // Stays visible unless bound to a media id other than the current one
        currentMediaId?.let {
            // For example, if currentMediaId is "a" and the manager reports "b", the panel hides.
            getView().visibility = if (PlayerManager.getInstance().getMediaId() == it) View.VISIBLE else View.GONE
        } ?: run {
            getView().visibility = View.VISIBLE
        }
    }

    class AttachStateListener(
        private val playerManager: PlayerManager,
        private val ui: PlayerAudioUI
    ) : View.OnAttachStateChangeListener {

        override fun onViewAttachedToWindow(v: View) {
            playerManager.addListener(ui)
            ui.playerView.setPlayer(playerManager)
            // Pushes the current state at once, so visibility is correct right after attach
            // without waiting for a change event.
            ui.onPlaybackStateChanged(playerManager.playbackState)
        }

        override fun onViewDetachedFromWindow(v: View) {
            playerManager.removeListener(ui)
            // Unbinds the control view so it stops driving the manager while detached.
            ui.playerView.setPlayer(null)
        }

    }

    override fun getView(): View = rootView

}
