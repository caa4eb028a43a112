package com.norletor.mahak.view.other.contact

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import audio.AudioRecorder
import base.BaseItemView
import com.norletor.mahak.R
import org.jetbrains.anko.dip

/**
 * The input bar of the contact-us screen: the message field with its send button, and the voice
 * recorder (record, stop, then delete the take). Everything it does goes to [listener].
 */
class ContactEditorUI(context: Context, private val listener: Listener) : BaseItemView(context) {

    interface Listener {
        fun sendComment(comment: String)
        fun updateComment(comment: String, commentId: Long)
        fun requestRecording()
        fun stopRecording()
        fun deleteRecording()
        fun resetRecordingUi()
    }

    private val input = EditText(context).apply { maxLines = 5 }
    private val btnSend = Button(context).apply { setText(R.string.send) }
    private val btnRecord = Button(context).apply { setText(R.string.label_record) }
    private val txtRecording = TextView(context).apply { visibility = View.GONE }
    private val root = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = context.dip(8)
        setPadding(padding, padding, padding, padding)
        addView(input, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        addView(txtRecording, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        addView(btnRecord)
        addView(btnSend)
    }
    private var recording = false
    private var recorded = false

    init {
        btnSend.setOnClickListener {
            val text = input.text?.toString()?.trim().orEmpty()
            if (text.isNotEmpty()) listener.sendComment(text)
        }
        btnRecord.setOnClickListener {
            when {
                recording -> {
                    listener.stopRecording()
                    onRecordingStopped()
                }
                recorded -> {
                    listener.deleteRecording()
                    listener.resetRecordingUi()
                }
                else -> listener.requestRecording()
            }
        }
    }

    override fun getRoot(): View = root

    fun setSending(sending: Boolean) {
        btnSend.isEnabled = !sending
        input.isEnabled = !sending
    }

    fun clear() {
        input.text = null
    }

    /** A recording started: the field gives way to the elapsed time and record turns into stop. */
    fun showRecorder(recorder: AudioRecorder) {
        recording = true
        recorded = false
        input.visibility = View.GONE
        txtRecording.visibility = View.VISIBLE
        txtRecording.text = formatTime(0)
        btnRecord.setText(R.string.stop_recording)
    }

    /** [duration]: the longest a recording may run; [position]: how long this one has run (ms). */
    fun updateProgress(duration: Int, position: Int) {
        txtRecording.text = formatTime(position)
        // At the limit the recorder stops by itself; from then on the take can be deleted.
        if (duration > 0 && position >= duration) onRecordingStopped()
    }

    fun onRecordingStopped() {
        recording = false
        recorded = true
        btnRecord.setText(R.string.delete)
    }

    fun resetRecorder() {
        recording = false
        recorded = false
        txtRecording.visibility = View.GONE
        input.visibility = View.VISIBLE
        btnRecord.setText(R.string.label_record)
    }

    private fun formatTime(millis: Int): String {
        val seconds = millis / 1000
        return "%d:%02d".format(seconds / 60, seconds % 60)
    }
}
