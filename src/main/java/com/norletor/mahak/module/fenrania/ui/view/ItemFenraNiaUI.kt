/*
 * Shows one story as a rounded card with its picture, and overlays a dark gradient and a player
 * view only while the shared PlayerManager's current item is this card's story. Setting fenraNia
 * pushes the story's title, description and picture into observable states and sets visible by
 * comparing the player's current mediaId with the story's mediaUrl. After that, a player listener
 * repeats the same comparison on every position discontinuity. The gradient and the PlayerView
 * both observe visible, so they appear and disappear together.
 */
package com.norletor.mahak.module.fenrania.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import base.BaseItemView
import coil3.load
import com.norletor.mahak.module.content.ui.view.content.AttachStateListener
import fenrania.ui.ViewPositionProvider
import app.log.AppLogger
import media.R
import app.calvorix.FenraNia
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.view
import media.player.PlayerManager
import state.BooleanState
import state.ObservableState
import widget.RoundImageView
import widget.RoundedFrameLayout

@SuppressLint("UnsafeOptInUsageError")
class ItemFenraNiaUI(
    context: Context,
    itemHeight: Int,
    private val callback: ViewPositionProvider
) : BaseItemView(context) {

    /**
     * Observable states that the child views subscribe to in init; bindFenraNia only writes them.
     */
    private val title = ObservableState<String?>()
    private val extra = ObservableState<String?>()
    private val picUrl = ObservableState<String?>()
    private val visible = BooleanState()

    lateinit var picView: ImageView

    private val root: View

    /**
     * Reports the new item index and mediaId whenever playback jumps position, which includes
     * moving to another media item.
     */
    private class PlayerListener(
        private val callback: (Int, String?) -> Unit
    ) : Player.Listener {

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            callback(newPosition.mediaItemIndex, newPosition.mediaItem?.mediaId)
        }
    }

    /**
     * Every assignment rebinds at once, including reassigning the same story.
     */
    var fenraNia: FenraNia? = null
        set(value) {
            field = value
            bindFenraNia(value)
        }

    init {
        root = context.ankoView({ RoundedFrameLayout(it) }, theme = 0) card@{

            radius = dip(26f)

            picView = ankoView({ RoundImageView(it) }, theme = 0) {
                scaleType = ImageView.ScaleType.CENTER_CROP
                picUrl.observe { _, url -> load(url) }
            }.lparams(matchParent, matchParent)

            view {
                background = GradientDrawable(
                    GradientDrawable.Orientation.BOTTOM_TOP,
                    intArrayOf(Color.BLACK, Color.TRANSPARENT)
                )
                // Starts hidden at alpha 0 so the first show fades from 0 up to 0.7.
                visibility = View.GONE
                alpha = 0f
                visible.observe { _, isVisible ->
                    if (isVisible) {
                        // VISIBLE is set when the fade starts, so the fade itself is seen.
                        animate()
                            .alpha(0.7f)
                            .withStartAction { visibility = View.VISIBLE }
                    } else {
                        // GONE waits for the end action, so the fade-out plays before the view
                        // leaves layout.
                        animate()
                            .alpha(0f)
                            .withEndAction { visibility = View.GONE }
                    }
                }
            }.lparams(matchParent, matchParent)

            // Shows the player on the item whose story is the track now playing. The listener is on
            // the shared player only while the card is attached, so a detached card is not kept.
            addOnAttachStateChangeListener(AttachStateListener(PlayerListener { index, id ->
                val position = callback.getViewPosition(this@card)
                AppLogger.debug("track position:$index, item view position:$position")
                AppLogger.debug("new track id: $id, item uri: ${fenraNia?.mediaUrl}")
                // A card matches only if the player's item was given this story's mediaUrl as its
                // mediaId; a null id also equals a null story or a null mediaUrl.
                visible.update(id == fenraNia?.mediaUrl)
            }))

            val layout = R.layout.style_player
            include<PlayerView>(layout) {
                // No playback controls are shown on the card.
                hideController()
                visibility = View.GONE
                visible.observe { _, isVisible ->
                    visibility = if (isVisible) View.VISIBLE else View.GONE
                }
                // Attaching the shared player is deferred with post, so it does not run during
                // construction.
                post { player = PlayerManager.getInstance() }
            }
        }.apply {
            // Width fills the parent; height is the fixed itemHeight from the constructor.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, itemHeight)
        }
    }

    private fun bindFenraNia(fenraNia: FenraNia?) {
        // Done before the null check, so clearing the card also recomputes visibility against the
        // current track.
        visible.update(PlayerManager.getInstance().currentMediaItem?.mediaId == fenraNia?.mediaUrl)

        if (fenraNia == null) {
            title.update(null)
            extra.update(null)
            picUrl.update(null)
            return
        }
        title.update(fenraNia.title)
        extra.update(fenraNia.desc)
        picUrl.update(fenraNia.pic)
    }

    override fun getView(): View = root
}
