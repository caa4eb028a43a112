package com.norletor.mahak.view.message

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import base.BaseItemView
import com.norletor.mahak.R
import com.norletor.mahak.model.Message
import download.FileDownloader

// Used by the lesson chat screen and the file message row: the round button of a message's
// attachment.

/**
 * Shows the attachment's state (an icon, a spinner while it downloads). A click hands the state,
 * the message and this button (which follows the download) to [onClickButton].
 */
class ButtonMessageUI(
    context: Context,
    private val onClickButton: (State, Message, FileDownloader.Callback) -> Unit
) : BaseItemView(context), FileDownloader.Callback {

    enum class State { IDLE, DOWNLOAD, PAUSE_DOWNLOADING, DOWNLOADING, DOWNLOADED, OPEN_FILE }

    var message: Message? = null
    private var state = State.IDLE

    private val icon = ImageView(context)
    private val progress = ProgressBar(context).apply { isIndeterminate = true; visibility = View.GONE }

    val container = FrameLayout(context).apply {
        val size = (44 * resources.displayMetrics.density).toInt()
        addView(icon, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
        addView(progress, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
        setOnClickListener {
            // An idle button starts the download, a finished one opens the file.
            val current = when (state) { State.IDLE -> State.DOWNLOAD; State.DOWNLOADED -> State.OPEN_FILE; else -> state }
            message?.let { onClickButton(current, it, this@ButtonMessageUI) }
            if (current == State.DOWNLOADING) setState(State.IDLE)
        }
    }

    override fun getView(): View = container

    fun show(visible: Boolean) {
        container.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setState(state: State) {
        this.state = state
        progress.visibility = if (state == State.DOWNLOADING || state == State.PAUSE_DOWNLOADING) View.VISIBLE else View.GONE
        icon.setImageResource(when (state) {
            State.DOWNLOADED, State.OPEN_FILE -> R.drawable.downloaded
            State.DOWNLOADING, State.PAUSE_DOWNLOADING -> R.drawable.downloading_icon
            else -> R.drawable.download
        })
    }

    override fun onPending() = setState(State.DOWNLOADING)
    override fun onStarted() = setState(State.DOWNLOADING)
    override fun onProgress(progress: Float) {}
    override fun onError(message: String?) = setState(State.IDLE)
    override fun onUnavailable() = setState(State.IDLE)
    override fun onCompleted() = setState(State.DOWNLOADED)
    override fun onRetry() {}
}
