/*
 * Builds one row of the local story list in code: a rounded thumbnail, a title, an optional
 * subtitle and a delete icon. Three observable properties feed the thumbnail and texts through
 * binders registered in init, so setting a property updates its view. Taps on the row and on the
 * icon go to the callback with the current fenraNia, and nothing happens while it is null. Each
 * row also registers a listener on the shared player that marks the row selected when the new
 * item's media id equals the story's audio.
 */
package com.norletor.mahak.view.other.fenrania

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import base.MembersView
import callback.NightStoryCallback
import com.norletor.mahak.R
import com.norletor.mahak.model.FenraNia
import com.google.android.exoplayer2.Player
import drawable.roundDrawable
import extensions.colorOf
import extensions.setOnClick
import app.log.AppLogger
import observable.ObservableStringProperty
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import player.PlayerManager
import widget.RoundedFrameLayout
import widget.RoundedImageView
import style.styleFont

class ItemFenraNiaUI(context: Context, private val callback: NightStoryCallback) : MembersView(context) {
    /**
     * Story shown by this row; it is read on each click and on each track change, so it must be
     * set before either can act on it.
     */
    var fenraNia: FenraNia? = null

    /**
     * Backing values for the title, subtitle and thumbnail URL; the binders attached in init push
     * every change into the matching view.
     */
    private val titleProperty = ObservableStringProperty()
    private val subtitleProperty = ObservableStringProperty()
    private val imageProperty = ObservableStringProperty()

    private val layout: LinearLayout

    override val root: View
        get() = layout

    // Reports the new item index and media id whenever playback moves to another item.
    class TrackChangeListener(val onTrackChanged: (Int, String?) -> Unit) : Player.Listener {
        /**
         * Runs when playback jumps between positions; it passes on the new item index and the new
         * item's media id, which is null when there is no media item.
         */
        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            AppLogger.e("track changed from position #" + oldPosition.mediaItemIndex + " to position #" + newPosition.mediaItemIndex)
            onTrackChanged(newPosition.mediaItemIndex, newPosition.mediaItem?.mediaId)
        }
    }

    init {
        // Dp values converted to pixels for this context's density: a 96 dp row, 8 dp padding and
        // an 80 dp thumbnail.
        val itemHeight = context.dip(96)
        val smallPadding = context.dip(8)
        val imageSize = context.dip(80)

        layout = context.linearLayout {
            background = roundDrawable {
                colorRes(R.color.bg_track_state_color)
            }

            gravity = Gravity.CENTER_VERTICAL
            padding = smallPadding

            // The row view itself is passed along with the story, so the callback can tell which
            // row was tapped.
            setOnClick {
                fenraNia?.let { story -> callback.onItemClick(story, this) }
            }

            // Kotlin's == compares values, so the row is selected when the ids match, and two
            // nulls also count as a match; for example, a row with no story is selected when the
            // new item has no media id.
            PlayerManager.getInstance(context).addListener(TrackChangeListener { position: Int, id: String? ->
                val currentAdapterPosition = callback.positionOf(this)
                AppLogger.e("track position:$position, item view position:$currentAdapterPosition")
                val nId = fenraNia?.audio
                AppLogger.e("new track id: $id, item uri: $nId")

                // Here this is the row's linear layout, so the selection state of the whole row
                // follows the playing track.
                isSelected = id == nId
            })

            // An 80 dp square frame with a 4 dp radius holds the thumbnail.
            ankoView({ RoundedFrameLayout(it) }, theme = 0) {
                radius = dip(4f)
                frameBackgroundColor = colorOf(R.color.itemBackground)
                borderSize = 0f

                ankoView({ RoundedImageView(it) }, theme = 0) {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    radius = dip(4f)
                    // Each new image URL is loaded into this view through TrackImageBinder.
                    imageProperty.observe(TrackImageBinder(this))
                }.lparams(matchParent, matchParent)
            }.lparams(imageSize, imageSize)

            verticalLayout {
                padding = smallPadding
                gravity = Gravity.START

                textView {
                    styleFont()
                    ellipsize = TextUtils.TruncateAt.END
                    titleProperty.observe(TitleBinder(this))
                }.lparams(wrapContent, wrapContent)

                textView {
                    styleFont()
                    ellipsize = TextUtils.TruncateAt.END
                    textColorResource = R.color.blueGray4
                    textSize = 14f
                    // Starts hidden; SubtitleBinder shows it only once a non-empty subtitle
                    // arrives.
                    visibility = View.GONE

                    subtitleProperty.observe(SubtitleBinder(this))
                }.lparams(wrapContent, wrapContent)
            }.lparams(0, wrapContent, 1f) // takes the width left between the image and the delete icon

            ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                setImageResource(R.drawable.ic_vector_delete)
                padding = smallPadding

                // Deletion is left to the callback; this row only reports which story was chosen.
                setOnClick {
                    fenraNia?.let { story -> callback.onDeleteClick(story) }
                }
            }
        }.apply {
            // The row fills the parent's width at a fixed 96 dp height.
            layoutParams = ViewGroup.LayoutParams(matchParent, itemHeight)
        }
    }
}
