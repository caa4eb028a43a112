/*
 * Builds a panel with a record button and a stop section (red dot, elapsed-time text and stop
 * button) for one page, and drives an AudioRecorder from it. setRecordingFile must be called
 * before the buttons do anything, because it sets the target file, shows or hides the panel and
 * creates the recorder with a RecordingListener attached. The start button asks
 * callback.withRecordPermission before it starts the recorder. The listener then swaps the start
 * button for the stop section, reports start, finish or discard to the callback with pageIndex and
 * the file, and writes each progress position into the timer.
 */
package com.norletor.mahak.module.content.ui.view.recording

import org.jetbrains.anko.textColorResource
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import recording.RecordingCallback
import drawable.circleDrawable
import drawable.roundDrawable
import extensions.onClick
import audio.AudioRecorder
import base.MembersView
import java.io.File
import java.util.Locale
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import com.norletor.mahak.R

class ImageBookRecordingUI(
    context: Context,
    val callback: RecordingCallback
) : MembersView(context) {

    /**
     * Passed unchanged with every report to the callback; it defaults to 0 until the owner sets
     * it.
     */
    var pageIndex: Int = 0
    /**
     * Stays null until setRecordingFile gets a non-null file, so until then clicks on either
     * button do nothing.
     */
    var recorder: AudioRecorder? = null
    /**
     * The file every listener report carries; the listener reads it with !! so reports expect it
     * to be set.
     */
    private var recordingFile: File? = null

    lateinit var btnRecordStart: TextView
    lateinit var lytRecordStop: LinearLayout
    lateinit var txtRecordTimer: TextView

    private val rootView: FrameLayout
    override fun rootView(): View = rootView

    init {
        val smallMargin = context.dip(8)
        val iconSize = context.dip(16)
        val buttonMinWidth = context.dip(168)
        val buttonMinHeight = context.dip(56)
        // dip(28f) yields whole pixels, turned into a Float for setCornerRadius; it is half the
        // 56dp minimum height, so a button at that height gets fully rounded ends.
        val buttonRadius = context.dip(28f).toFloat()

        rootView = context.frameLayout {
            // The panel starts hidden; only setRecordingFile can make it visible.
            visibility = View.GONE

            btnRecordStart = textView {
                background = roundDrawable {
                    setCornerRadius(buttonRadius)
                    setColorRes(R.color.button_record_start_state_color)
                }
                textColor = Color.WHITE
                textSize = 18f
                gravity = Gravity.CENTER
                includeFontPadding = false
                textResource = R.string.image_book_recording_record
                minWidth = buttonMinWidth
                minHeight = buttonMinHeight

                onClick {
                    // recorder is read when the permission lambda runs, not at click time, so a
                    // recorder swapped in between is the one that starts.
                    callback.withRecordPermission { recorder?.start() }
                }
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER_HORIZONTAL
            }

            lytRecordStop = verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                // Hidden until onRecordStarted shows it in place of the start button.
                visibility = View.GONE

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL

                    view {
                        background = circleDrawable {
                            setColorRes(R.color.red_light)
                        }
                    }.lparams(iconSize, iconSize)

                    txtRecordTimer = textView {
                        textColorResource = R.color.red_light
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = dip(10)
                    }

                }.lparams(wrapContent, wrapContent)

                textView {
                    background = roundDrawable {
                        setCornerRadius(buttonRadius)
                        setColorRes(R.color.button_record_stop_state_color)
                    }
                    textColor = Color.WHITE
                    textSize = 18f
                    gravity = Gravity.CENTER
                    includeFontPadding = false
                    textResource = R.string.image_book_recording_stop
                    minWidth = buttonMinWidth
                    minHeight = buttonMinHeight

                    onClick {
                        // Stopping fires the recorder's listener, which tells the callback.
                        recorder?.stop()
                    }

                }.lparams(wrapContent, wrapContent) {
                    topMargin = smallMargin
                    gravity = Gravity.CENTER_HORIZONTAL
                }

            }.lparams(matchParent, wrapContent) {
                gravity = Gravity.CENTER_HORIZONTAL
            }

        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent).apply {
                // bottomMargin copies topMargin after it is set, giving 24dp above and below the
                // panel.
                topMargin = dip(24)
                bottomMargin = topMargin
            }
        }
    }

    fun setRecordingFile(recordingFile: File?) {
        this.recordingFile = recordingFile
        // The record controls are hidden once a recording exists for this page
        rootView.visibility = (if (recordingFile != null && recordingFile.exists()) View.GONE else View.VISIBLE)
        // A new recorder is built only for a non-null file that differs from the current
        // recorder's file. Calling again with the same file keeps the existing recorder, and a
        // null file leaves the old recorder in place.
        recordingFile?.takeIf { recorder == null || recorder!!.file != it }?.run {
            recorder = AudioRecorder(this).apply { setListener(RecordingListener()) }
        }
    }

    /**
     * Declared inner so that each event reads pageIndex and recordingFile as they are when it
     * fires, not as they were when the recorder was created.
     */
    inner class RecordingListener : AudioRecorder.Listener {

        override fun onRecordStarted() {
            callback.onRecordingStarted(pageIndex, recordingFile!!)
            // Swaps the controls only after the callback has been told, so both the report and the
            // swap happen on the same event.
            btnRecordStart.visibility = View.GONE
            lytRecordStop.visibility = View.VISIBLE
        }

        override fun onRecordingFinished() {
            callback.onPageRecorded(pageIndex, recordingFile!!)
            lytRecordStop.visibility = View.GONE
            btnRecordStart.visibility = View.VISIBLE
        }

        // A discarded recording is reported and resets the controls as a finished one does.
        override fun onRecordingDiscarded() = onRecordingFinished()

        override fun onRecordingProgress(duration: Int, position: Int) {
            // position is treated as milliseconds. For example, 3725000 gives 5 seconds, 2 minutes
            // and 1 hour, shown as 01:02:05. Hours wrap at 24.
            val millis = position.toLong()
            // A negative position is shown as a leading minus followed by its magnitude.
            val negative = millis < 0L
            val absMillis = Math.abs(millis)
            val seconds = absMillis / 1000 % 60
            val minutes = absMillis / 60000 % 60
            val hours = absMillis / 3600000 % 24
            txtRecordTimer.text = if (negative) {
                // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
                String.format(Locale.ENGLISH, "-%02d:%02d:%02d", hours, minutes, seconds)
            } else {
                String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds)
            }
        }
    }
}
