/*
 * Builds a bottom bar with a file button, a voice player control and a record button, kept hidden
 * until a recording file that exists is set. Its state is two fields: the page index from
 * setPosition, which is sent with both click callbacks, and the current file. setRecordingFile
 * resets the player obtained from the callback and loads the new file into both that player and
 * the control. The control receives the same player on a posted pass after construction. Clicks
 * are handed back through RecordingCallback.
 */
package com.norletor.mahak.module.content.ui.view.recording

import base.BaseItemView
import drawable.circleDrawable
import drawable.roundDrawable
import androidx.media3.common.MediaItem
import recording.RecordingCallback
import extensions.onSingleClick
import com.norletor.mahak.component.player.ui.VoiceItemControlView
import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.space
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.wrapContent
import java.io.File
import design.R as DesignR
import strings.R as StringsR
import voice.R as VoiceR

class ImageBookPlayingUI(
    context: Context,
    private val callback: RecordingCallback
) : BaseItemView(context) {

    /**
     * The page position sent with each click; it stays 0 until setPosition is called.
     */
    private var index: Int = 0
    /**
     * The last value given to setRecordingFile; it may point to a file that no longer exists on
     * disk.
     */
    private var file: File? = null
    private lateinit var playerController: VoiceItemControlView
    private lateinit var actionButton: TextView
    private val rootView: View

    init {
        val controlMargin = context.dip(16)
        val buttonMinWidth = context.dip(120)
        val buttonSize = context.dip(56)
        val radius = context.dip(28f).toFloat()
        rootView = context.frameLayout {
            // Hidden from the start; only setRecordingFile can make it visible.
            visibility = View.GONE
            linearLayout {
                gravity = Gravity.BOTTOM
                horizontalPadding = dip(24)
                // Circular button that reports the current file to the callback; it does nothing
                // while no file is set.
                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    background = circleDrawable {
                        setStrokeWidth(dip(3f))
                        setStrokeColor(DesignR.color.circle_stroke)
                        setColor(-1)
                    }
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    imageResource = DesignR.drawable.ic_recording_file
                    supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, DesignR.color.icon_tint))
                    onSingleClick {
                        onFileClick()
                    }
                }.lparams(buttonSize, buttonSize)
                playerController = include<VoiceItemControlView>(VoiceR.layout.voice_item_control) {
                    // Posted so that callback.getPlayer() runs after construction has finished
                    // rather than inside init.
                    post { setPlayer(callback.getPlayer()) }
                }.lparams(wrapContent, wrapContent) {
                    horizontalMargin = controlMargin
                }
                // A weighted spacer takes all leftover width and pushes the record button to the
                // end of the row.
                space().lparams(0, dip(1), 1f)
                actionButton = ankoView({ AppCompatTextView(it) }, theme = 0) {
                    background = roundDrawable {
                        // radius is 28dp, half of the 56dp minimum height, so both ends of the
                        // button are fully rounded.
                        setCornerRadius(radius)
                        setStrokeWidth(dip(3f))
                        setStrokeColor(DesignR.color.button_stroke)
                    }
                    textColor = accentColor()
                    textSize = 18f
                    gravity = Gravity.CENTER
                    includeFontPadding = false
                    textResource = StringsR.string.record_action
                    minWidth = buttonMinWidth
                    minHeight = buttonSize
                    // Sends the index held at click time, so setPosition must already carry the
                    // right page.
                    onSingleClick {
                        callback.onRecordClick(index)
                    }
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, wrapContent)
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent).apply {
                verticalMargin = dip(24)
            }
        }
    }

    override fun getView(): View = rootView

    fun setPosition(i: Int) {
        this.index = i
    }

    /**
     * The shared player is stopped and cleared before anything else, so earlier audio stops even
     * when value is null.
     */
    fun setRecordingFile(value: File?) {
        val playerWrapper = callback.getPlayer()
        playerWrapper.stop()
        playerWrapper.clearMediaItems()
        file = value
        // Shown only for an existing file; a non-null file that is missing on disk still becomes
        // the media item, but the bar stays hidden.
        rootView.visibility = if ((value != null && value.exists())) View.VISIBLE else View.GONE
        if (value != null) {
            val mediaItem = MediaItem.fromUri(value.toUri())
            playerWrapper.setMediaItem(mediaItem)
            playerController.mediaItem = mediaItem
        } else {
            playerController.mediaItem = null
        }
    }

    private fun onFileClick() {
        // Does nothing while file is null; otherwise passes the current index and file to the
        // callback.
        file?.let { callback.onRecordingFileClick(index, it) }
    }
}
