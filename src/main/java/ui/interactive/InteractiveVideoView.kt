/*
 * Overlays tappable hotspot views on a video, mapping each item's rectangle from video pixels into
 * this view with an aspect-preserving, centered scale. layoutItems rebuilds every child whenever
 * the video size, the interactive data or the view size changes, and tags each child with its item
 * id. Tapping a hotspot records it as the current item, advances its selected time and reports
 * both through onClickedCell. In leveling mode only one hotspot is clickable at a time: a tap
 * disables it, and onItemAnimEnded must then be called to enable the next item's view.
 */
package ui.interactive

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.children
import app.log.AppLogger
import player.interactive.InteractiveVideo
import player.interactive.InteractiveVideo.InteractiveItem
import player.interactive.InteractiveVideo.InteractiveTime

class InteractiveVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Compared by value, so setting an equal size again does not trigger a relayout.
     */
    class VideoSize(val width: Int, val height: Int) {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (VideoSize::class.java != other?.javaClass) {
                return false
            }

            val that = other as VideoSize
            if (this.width != that.width) {
                return false
            }
            return this.height == that.height
        }

        override fun hashCode(): Int {
            var result = width
            result = 31 * result + height
            return result
        }

        override fun toString(): String {
            return "{width:$width, height:$height}"
        }
    }

    var videoSize: VideoSize? = null
        set(value) {
            AppLogger.log("on changed video size:$value")
            // The log line runs even for an unchanged size; only a real change rebuilds the
            // children.
            if (value != field) {
                field = value
                layoutItems(width, height)
            }
        }

    var interactiveVideo: InteractiveVideo? = null
        set(value) {
            // Unlike videoSize, any assignment rebuilds the children, even the same object, and it
            // resets currentItem to the first item.
            field = value
            AppLogger.log("on set interactive object")
            leveling = value?.isLeveling == 1
            layoutItems(width, height)
        }

    var onClickedCell: ((InteractiveItem, InteractiveTime) -> Unit)? = null

    private var currentItem: InteractiveItem? = null
    private var selectedCell: InteractiveTime? = null
    private var leveling = false

    init {
        // Children are placed with leftMargin from the default start gravity; forcing LTR keeps
        // start on the left so hotspots are not mirrored in right-to-left locales.
        setLayoutDirection(View.LAYOUT_DIRECTION_LTR)
    }

    // Moves to the item that follows the one matching the current item and selected cell;
    // starts at the first item when there is none, and clears it when there is no next one.
    private fun updateCurrentItem() {
        val items = interactiveVideo?.items
        if (items != null) {
            var found = false
            for (item in items) {
                val current = this.currentItem
                if (current != null && !found) {
                    // Only counts as found once the selected cell is the item's last time;
                    // otherwise the current item stays current.
                    if (item.id == current.id) {
                        if (item.times.last() != selectedCell) {
                            return
                        }
                        found = true
                    }
                    continue
                }
                this.currentItem = item
                return
            }
        }
        this.currentItem = null
    }

    private fun updateSelectedCell(item: InteractiveItem) {
        // With one time, a repeated tap keeps selecting it rather than cycling.
        if (item.times.count() == 1) {
            this.selectedCell = item.times.last()
            return
        }

        // Picks the time after the current selection, wrapping to the first; with no times, the
        // selection stays.
        val index = item.times.indexOf(selectedCell)
        selectedCell = item.times.elementAtOrNull(index + 1) ?: item.times.firstOrNull() ?: selectedCell
    }

    private fun refreshClickableItem() {
        // Does nothing outside leveling mode, where every hotspot stays clickable.
        if (interactiveVideo == null || videoSize == null || !leveling) {
            return
        }

        updateCurrentItem()
        for (child in (this@InteractiveVideoView).children) {
            // Enables only the first child whose tag matches the new current item's id.
            if (child.tag == currentItem?.id) {
                child.isClickable = true
                break
            }
        }
    }

    private fun layoutItems(width: Int, height: Int) {
        // Cleared before the early returns, so missing data leaves the overlay empty with no
        // current item.
        this.currentItem = null
        this.removeAllViews()

        val videoSize = videoSize ?: return
        val iObj = interactiveVideo ?: return
        val items = iObj.items ?: return

        AppLogger.log("prepare items. is leveling:$leveling")
        if (videoSize.width <= 0 || videoSize.height <= 0) {
            AppLogger.log("video size is not proper:$videoSize")
            return
        }

        val matrix = Matrix()
        // Before the first layout width and height can be 0, giving scale 0 and zero-sized views
        // until onSizeChanged lays out again.
        val scale = Math.min(
            width.toFloat() / videoSize.width, height.toFloat() / videoSize.height
        )
        matrix.setScale(scale, scale)

        // Example: a 1080x1920 view and 1920x1080 video give scale min(0.5625, 1.78) = 0.5625,
        // translateX 0 and translateY (1920 - 607.5) / 2 = 656.25.
        val translateX = (width - videoSize.width * scale) / 2f
        val translateY = (height - videoSize.height * scale) / 2f
        matrix.postTranslate(translateX, translateY)

        AppLogger.log("scale:$scale, translateX:$translateX, translateY:$translateY")
        val scaledRect = RectF()
        for (item in items) {
            val itemView = ImageView(context)
            AppLogger.log("on create item view with id:${item.id}")

            scaledRect.set(
                item.x.toFloat(),
                item.y.toFloat(),
                (item.x + item.width).toFloat(),
                (item.y + item.height).toFloat()
            )
            AppLogger.log("item origin bounds:$scaledRect")
            // With that matrix, an item at (100, 200) sized 400x300 maps to left 56.25, top
            // 768.75, size 225x168.75, which toInt truncates to margins 56/768 and size 225x168.
            matrix.mapRect(scaledRect)
            AppLogger.log("item prepared bounds:$scaledRect")

            val lp = FrameLayout.LayoutParams(
                scaledRect.width().toInt(), scaledRect.height().toInt()
            )
            lp.leftMargin = scaledRect.left.toInt()
            lp.topMargin = scaledRect.top.toInt()
            itemView.layoutParams = lp
            itemView.tag = item.id
            itemView.isSoundEffectsEnabled = false
            itemView.setOnClickListener {
                // Disabling the tapped view in leveling mode blocks repeat taps until
                // refreshClickableItem enables the next one.
                if (this@InteractiveVideoView.leveling) {
                    itemView.isClickable = false
                }
                this@InteractiveVideoView.currentItem = item
                this@InteractiveVideoView.updateSelectedCell(item)

                AppLogger.log("on click item with id:${item.id}")
                this@InteractiveVideoView.onClickedCell?.let {
                    it(item, (this@InteractiveVideoView).selectedCell!!)
                }
            }

            // The first item becomes current and stays clickable; this comes after
            // setOnClickListener, which makes the view clickable, so the later views must be
            // turned off here.
            if (this.currentItem == null) {
                AppLogger.log("currentItem is null and initing")
                this.currentItem = item
            } else if (leveling) {
                itemView.isClickable = false
            }
            addView(itemView)
        }
    }

    fun onItemAnimEnded() {
        AppLogger.log("on ended item anim")
        refreshClickableItem()
    }

    override
    fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        AppLogger.log("on Size changed. width:$width, height:$height")
        super.onSizeChanged(width, height, oldWidth, oldHeight)

        if (width != oldWidth || height != oldHeight) {
            layoutItems(width, height)
        }
    }
}
