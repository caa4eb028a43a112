/*
 * Builds a bottom row for replaying one page's recording: a delete button, an inflated
 * VoiceItemControlView, a flexible spacer and a next-page button. The root starts hidden, and
 * setRecordingFile decides visibility. pageIndex and recordingFile are mutable state that the
 * click handlers read at tap time, so callers set them before the user taps. setRecordingFile
 * binds the callback's player to the control view and loads the file as the media item.
 */
package com.norletor.mahak.view.recording

import android.content.Context
import android.content.res.ColorStateList
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.o_2
import androidx.appcompat.widget.AppCompatImageView
import base.MembersView
import com.norletor.mahak.R
import com.norletor.mahak.module.player.VoiceItemControlView
import org.jetbrains.anko.dip
import drawable.circleDrawable
import drawable.roundDrawable
import java.io.File
import n9.t0_2
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import recorder.RecordingCallback
import extensions.onClick
import z0.a_2

class ImageBookPlayingUI(context: Context, val callback: RecordingCallback) : MembersView(context) {
    /**
     * Both buttons read this when tapped, so a change takes effect without rebuilding the views;
     * it defaults to 0.
     */
    var pageIndex = 0
    var recordingFile: File? = null
    lateinit var playerController: VoiceItemControlView
    val rootLayout: FrameLayout

    init {
        val sideMargin = context.dip(16)
        val buttonWidth = context.dip(120)
        val buttonSize = context.dip(56)
        val buttonRadius = context.dip(28f)
        rootLayout = context.frameLayout {
            // The row stays hidden until setRecordingFile receives a file that exists.
            visibility = View.GONE
            linearLayout {
                gravity = Gravity.BOTTOM
                o_2.X(this, this.context.dip(24))
                ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                    background = circleDrawable {
                        strokeWidth = this@ankoView.context.dip(3f)
                        colorResource(R.color.button_lang_bg_state_color)
                        // -1 as an ARGB int is opaque white.
                        strokeColor = -1
                    }
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    imageResource = R.drawable.ic_vector_delete2
                    setSupportImageTintList(ColorStateList.valueOf(a_2.b(this.context, R.color.blueGray1)))
                    // While recordingFile is null the tap does nothing; otherwise the current page
                    // index and file go to deleteRecording.
                    onClick { recordingFile?.let { file -> callback.deleteRecording(pageIndex, file) } }
                }.lparams(buttonSize, buttonSize)
                playerController = include<VoiceItemControlView>(R.layout.player_recorded_controlview) {
                }.lparams(WRAP_CONTENT, WRAP_CONTENT) {
                    leftMargin = sideMargin
                    rightMargin = sideMargin
                }
                // The zero-width spacer with weight 1 takes all leftover width, pushing the
                // next-page button to the right edge.
                view().lparams(0, this.context.dip(1), 1f)
                textView {
                    background = roundDrawable {
                        cornerRadius(buttonRadius)
                        strokeWidth = this@textView.context.dip(3f)
                        colorResource(R.color.button_action4_state_color)
                    }
                    textColor = themeColor
                    textSize = 18f
                    gravity = Gravity.CENTER
                    includeFontPadding = false
                    textResource = R.string.image_book_recording_nex_page
                    minWidth = buttonWidth
                    minHeight = buttonSize
                    // Only the current index is passed on; the callback decides which page comes
                    // next.
                    onClick { callback.nextPage(pageIndex) }
                }.lparams(WRAP_CONTENT, WRAP_CONTENT)
            }.lparams(MATCH_PARENT, WRAP_CONTENT)
        }.apply {
            // MarginLayoutParams is used so the 24dp margin applies both above and below, with the
            // bottom copying the top.
            val margins = ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
            margins.topMargin = this.context.dip(24)
            margins.bottomMargin = margins.topMargin
            layoutParams = margins
        }
    }

    override fun getView(): View {
        return rootLayout
    }

    fun setRecordingFile(file: File?) {
        // The player comes from the callback on every call rather than being cached here.
        val player = callback.getPlayer()
        player.U1(true)
        recordingFile = file
        // A null file or one missing on disk hides the row. A non-null missing file still passes
        // through the loading step below.
        setVisibility(if (file == null || !file.exists()) View.GONE else View.VISIBLE)
        // The controller is bound to the player before it receives the media item.
        playerController.setPlayer(player)
        file?.also { recording ->
            val mediaItem = t0_2.a(Uri.fromFile(recording))
            player.P1(mediaItem)
            playerController.setMediaItem(mediaItem)
        } ?: playerController.setMediaItem(null)
    }
}
