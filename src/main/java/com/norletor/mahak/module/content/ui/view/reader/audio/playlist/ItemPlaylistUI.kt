/*
 * Renders one playlist row with a media item's artwork, title, optional description, duration and
 * a play-state icon, and highlights the row that matches the shared player's current media. The
 * adapter calls setCurrentItem and setPosition. setCurrentItem pushes a computed PlayState into
 * one state holder, which recolours the background and swaps the icon, and the item into another,
 * which re-binds the image and text views. While the row is attached, a player listener recomputes
 * PlayState whenever playback starts or stops or the tracks change. Tapping the row seeks the
 * player to this row's position.
 */
package com.norletor.mahak.module.content.ui.view.reader.audio.playlist

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import base.BaseItemView
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.textAppearance
import coil3.load
import app.content.model2.Content
import drawable.ShapeBuilder
import drawable.roundDrawable
import util.Dimens
import extensions.onClick as click
import app.log.AppLogger
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import media.player.PlayerManager
import state.ReportPostStateFlow
import app.base.ui.ImageResourceIds
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds
import widget.RoundImageView

@SuppressLint("UnsafeOptInUsageError")
class ItemPlaylistUI(ctx: Context) : BaseItemView(ctx) {

    /**
     * Holds the bound item. Each child view subscribes to it in createRow and redraws from the new
     * value, so a null item clears the text, the artwork and the duration.
     */
    private val mediaItemChanges = ReportPostStateFlow<Content.MediaItem?>(null)

    // Selection and play/pause status
    private val playStateChanges: ReportPostStateFlow<PlayState> = ReportPostStateFlow(
        PlayState(false, false)
    )

    /**
     * Recomputes selection and playing state from the player on each callback. It is registered
     * only while the row is attached to a window.
     */
    private val playerListener = PlayerListener {
        refreshPlayState()
    }

    /**
     * Set as the row background. bindPlayingState recolours this same instance instead of
     * replacing it.
     */
    private val backgroundDrawable = roundDrawable(ctx) {
        applyRoundDrawableStyle()
    }

    /**
     * Row index passed to seekTo on click. It stays -1 until setPosition is called.
     */
    private var position: Int = -1

    /**
     * Kept so that player callbacks can compare the player's media id against this row's item.
     */
    private var currentItem: Content.MediaItem? = null

    // Built last: the row subscribes to the state holders above
    private val rootView = createRow(ctx)
    override fun getRootView(): View = rootView

    private fun createRow(ctx: Context): View {
        val imageSize = ctx.dip(30)
        val iconSize = ctx.dip(16)
        return ctx.linearLayout {
            background = backgroundDrawable
            gravity = Gravity.CENTER_VERTICAL

            horizontalPadding = dip(16)
            click(::onPlayClick)
            // Adding and removing the listener on attach and detach stops detached rows from
            // keeping a listener on the player instance. A detached row gets no callbacks, but
            // setCurrentItem recomputes the state on rebind.
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    PlayerManager.instance.addListener(playerListener)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    PlayerManager.instance.removeListener(playerListener)
                }
            })

            // Rounded Image
            ankoView(::RoundImageView, 0) {
                setCircle(true)
                scaleType = ImageView.ScaleType.CENTER_CROP
                mediaItemChanges.subscribe { old, new -> bindArtwork(this, old, new) }
            }.lparams(imageSize, imageSize) {
                marginEnd = dip(12)
            }

            // Text layout
            verticalLayout {
                ankoView(::AppCompatTextView, 0) {

                    textAppearance = StringResourceIds.title
                    textSize = 18.0f
                    textColorResource = ThemeResIds.textPrimary
                    includeFontPadding = false
                    singleLine = true
                    verticalPadding = dip(4)
                    ellipsize = TextUtils.TruncateAt.END
                    mediaItemChanges.subscribe { old, new -> bindTitle(this, old, new) }
                }.lparams(wrapContent, wrapContent)
                ankoView(::AppCompatTextView, 0) {
                    textAppearance = StringResourceIds.body
                    textSize = 16.0f
                    textColorResource = ThemeResIds.textSecondary
                    includeFontPadding = false
                    singleLine = true
                    verticalPadding = dip(4)
                    // Starts hidden. bindSubtitle shows it only when the item has a non-empty
                    // description.
                    visibility = View.GONE
                    ellipsize = TextUtils.TruncateAt.END
                    mediaItemChanges.subscribe { old, new -> bindSubtitle(this, old, new) }
                }.lparams(wrapContent, wrapContent)
            }.lparams(0, wrapContent, 1.0f) {
                marginEnd = dip(12)
            }

            // Duration text
            ankoView(::AppCompatTextView, 0) {
                textAppearance = StringResourceIds.body
                textSize = 12.0f
                includeFontPadding = false
                textColorResource = ThemeResIds.textPrimary
                mediaItemChanges.subscribe { old, new -> bindDuration(this, old, new) }
            }.lparams(wrapContent, wrapContent) {
                marginEnd = dip(4)
            }

            // Play button
            imageView {
                imageResource = ImageResourceIds.idle
                playStateChanges.subscribe { old, new -> bindPlayingState(this, old, new) }
            }.lparams(iconSize, iconSize) {
                horizontalMargin = dip(4)
            }
        }.apply {
            // Fixes the row at 50dp tall and the full parent width.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, dip(50))
        }
    }

    private fun refreshPlayState() {
        val newId = PlayerManager.instance.mediaId
        AppLogger.log("new track id:$newId, current track id:${currentItem?.id}")

        // Selection compares the player's media id with the item id as a string, so an id of 42
        // matches a mediaId of "42". With no current item, the comparison is against null.
        playStateChanges.value = PlayState(
            isSelected = newId == currentItem?.id?.toString(),
            isPlaying = PlayerManager.instance.isPlaying()
        )
    }

    private fun ShapeBuilder.applyRoundDrawableStyle() {
        setColor(ThemeResIds.itemBackground)
    }

    private fun bindTitle(textView: AppCompatTextView, old: Content.MediaItem?, new: Content.MediaItem?) {
        textView.text = new?.title
    }

    private fun bindSubtitle(textView: AppCompatTextView, old: Content.MediaItem?, new: Content.MediaItem?) {
        textView.text = new?.description
        // A null item or an empty description collapses the view with GONE, so the title alone
        // takes the space.
        textView.visibility = if (textView.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun bindDuration(textView: AppCompatTextView, old: Content.MediaItem?, new: Content.MediaItem?) {
        textView.text = new?.let {
            // The item duration is multiplied by 1000 before formatting, so 95 is passed as 95000.
            // A null item leaves the text null.
            Dimens.formatDuration(it.duration * 1000)
        }
    }

    /**
     * Same computation as refreshPlayState, but for the incoming item. The play state is pushed
     * before the item itself.
     */
    private fun updatePlayState(mediaItem: Content.MediaItem?) {
        playStateChanges.value = PlayState(
            isSelected = PlayerManager.instance.mediaId == mediaItem?.id?.toString(),
            isPlaying = PlayerManager.instance.isPlaying()
        )
        mediaItemChanges.value = mediaItem
    }

    private fun bindPlayingState(imageView: ImageView, old: PlayState, new: PlayState) {
        AppLogger.log("on changed play state")
        // The colour is resolved through the context on every change, then invalidateSelf makes
        // the existing background redraw.
        backgroundDrawable.apply {
            setColor(context.getColor(if (new.isSelected) ThemeResIds.itemBackgroundSelected else ThemeResIds.itemBackground))
            invalidateSelf()
        }

        // Three cases are handled here. A row that is not selected shows idle, selected and
        // playing shows playing, and selected but not playing shows paused.
        imageView.load(
            if (new.isSelected) {
                if (new.isPlaying) {
                    AppLogger.log("is selected and playing in position:$position")
                    ImageResourceIds.playing
                } else {
                    AppLogger.log("is selected but not playing in position:$position")
                    ImageResourceIds.paused
                }
            } else {
                ImageResourceIds.idle
            },
        )
    }

    private fun bindArtwork(imageView: RoundImageView, old: Content.MediaItem?, new: Content.MediaItem?) {
        imageView.load(
            new?.cover,
        )
    }

    /**
     * Binding entry point. currentItem is stored first because later player callbacks read it in
     * refreshPlayState.
     */
    fun setCurrentItem(value: Content.MediaItem?) {
        currentItem = value
        updatePlayState(value)
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    /**
     * Seeks to offset 0 of the item at this row's index. setPosition must already have been called
     * with an index that exists in the player's list.
     */
    private fun onPlayClick(v: View) {
        PlayerManager.instance.seekTo(position, 0L)
    }

    /**
     * Two flags that drive the background colour and the icon. isSelected without isPlaying means
     * this row's item is current but paused.
     */
    private data class PlayState(
        var isSelected: Boolean,
        var isPlaying: Boolean,
    )

    /**
     * Forwards two player events to one callback. The other Player.Listener methods keep their
     * defaults.
     */
    private class PlayerListener(
        private val callback: () -> Unit
    ) : Player.Listener {

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            callback()
        }

        /**
         * Track changes can mean a different current item, which can move the selection onto or
         * off this row.
         */
        override fun onTracksChanged(tracks: Tracks) {
            callback()
        }

    }

}
