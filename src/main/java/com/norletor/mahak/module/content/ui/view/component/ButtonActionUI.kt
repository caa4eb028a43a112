/*
 * Shows a download button for one content attachment, picks the button's state, and hands drawing
 * to a subclass. The state comes from access rights, the content type, whether the file is already
 * on disk, and whether a download is running. bindAttachment stores the content and attachment and
 * chooses the first state. Downloader callbacks then move the state as the download advances.
 * setState records each state and sends it to the single- or multi-attachment renderer, chosen by
 * the flag from the most recent bind. reset clears the binding and stops following the download.
 */
package com.norletor.mahak.module.content.ui.view.component

import android.content.Context
import android.view.View
import base.BaseItemView
import com.norletor.mahak.core.data.model.Attachment
import com.norletor.mahak.core.ui.dialog.DialogAlert
import com.norletor.mahak.core.ui.dialog.alert
import app.pelvidex.ContentDownloader
import app.pelvidex.ContentDownloader.ContentDownloaderCallback
import app.log.AppLogger
import app.content.model2.Content
import res.R
import app.storage3.ContentDirectories
import app.util.FileNames

/**
 * onClickButton receives the current state, the bound content, the set id, the attachment and this
 * button, so the handler decides what a click means in each state.
 */
abstract class ButtonActionUI(
    context: Context,
    private val onClickButton: (ButtonActionState, Content, Long, Attachment, ButtonActionUI) -> Unit
) : BaseItemView(context), ContentDownloaderCallback {

    private var content: Content? = null
    private var setId = 0L
    private var attachment: Attachment? = null
    /**
     * Holds the last state passed to setState; performClick forwards it and the progress callbacks
     * pass it to applyProgress.
     */
    private var state = ButtonActionState.IDLE
    private var active = true

    private var multiAttachment = false
    private var progress = 0f


    fun bindAttachment(
        content: Content,
        contentType: Int,
        setId: Long,
        attachment: Attachment?,
        isMultiAttachment: Boolean
    ) {
        // A row rebound to another attachment stops following the download of the one it showed.
        this.attachment?.url?.takeIf { it != attachment?.url }?.let { ContentDownloader.find(it)?.removeCallback(this) }
        this.content = content
        this.setId = setId
        multiAttachment = isMultiAttachment
        this.attachment = attachment

        // Content types 8 and 9 never show the button
        if(contentType == 8 || contentType == 9) {
            getView().visibility = View.GONE
            return
        }

        // Checks run in a fixed order: access first, then type 6, then the file on disk, then a
        // running downloader. Unpaid content therefore shows NEED_TO_PAY even when its file
        // already exists.
        if(attachment?.url != null) {
            showView()
            if (!content.canAccess()) {
                setState(ButtonActionState.NEED_TO_PAY)
                return
            }

            // The file location comes from the URL's file name and content.type, not from the
            // contentType argument checked above.
            val file = ContentDirectories.instance.fileForType(FileNames.fromUrl(attachment.url!!), content.type)

            AppLogger.log("attachment file:" + file.absolutePath)
            AppLogger.log("attachment file exists?: " + file.exists())

            // Content type 6 is treated as already downloaded
            if (contentType == 6) {
                setState(ButtonActionState.DOWNLOADED)
                return
            }
            if (file.exists()) {
                setState(ButtonActionState.DOWNLOADED)
                return
            }

            // Only a running downloader is followed; if none is found or it has stopped, the row
            // shows IDLE and gets no callbacks.
            val downloader = ContentDownloader.find(attachment.url!!)
            if (downloader != null && downloader.isRunning()) {

                setState(ButtonActionState.DOWNLOADING)

                downloader.addCallback(this)

            } else {
                setState(ButtonActionState.IDLE)
            }
        } else {
            // A null attachment or a null URL hides the button.
            getView().visibility = View.GONE
        }

    }

    /**
     * State changes from the callbacks also pass through here, so they use the renderer chosen by
     * the most recent bind.
     */
    protected fun setState(state: ButtonActionState) {
        this.state = state
        if (multiAttachment) {
            applyMultiState(state)
        } else {
            applySingleState(state)
        }
    }

    private fun showView() {
        getView().visibility = View.VISIBLE
    }

    protected abstract fun applySingleState(state: ButtonActionState)
    protected abstract fun applyMultiState(state: ButtonActionState)

    /**
     * Does nothing before the first bind or after reset, because both fields are null then.
     */
    fun performClick() {
        if (content != null && attachment != null) {
            onClickButton(state, content!!, setId, attachment!!, this)
        }
    }

    private fun alertMessage(msg: String, it: DialogAlert.Builder) {
        it.setTitle(R.string.title_dialog_fetching_content)
        it.setMessage(msg)
        it.setPositiveButton(R.string.button_ok)
    }

    private fun alertError(it: DialogAlert.Builder) {
        it.setTitle(R.string.title_dialog_fetching_content)
        it.setMessage(it.context.getString(R.string.error_download_content))
        it.setPositiveButton(R.string.button_ok)
    }


    /**
     * An error returns the row to IDLE and shows an alert only when a message is given, whereas
     * onFailed always shows the generic download error.
     */
    override fun onError(message: String?) {
        setState(ButtonActionState.IDLE)

        message?.let {
            context.alert {
                alertMessage(it, this)
            }
        }
    }

    override fun onPending() {
        setState(ButtonActionState.PENDING)
    }

    override fun onDownloading() {
        setState(ButtonActionState.DOWNLOADING)
    }

    override fun onExtracting() {
        setState(ButtonActionState.EXTRACTING)
    }

    override fun onFailed() {
        setState(ButtonActionState.IDLE)
        context.alert {
            alertError(this)
        }
    }

    override fun onDownloaded() {
        setState(ButtonActionState.DOWNLOADED)
    }

    override fun onCancelled() {
        setState(ButtonActionState.IDLE)
    }

    /**
     * Download and extraction progress share the progress field, and the subclass gets the current
     * state along with the value.
     */
    override fun onProgress(progress: Float) {
        this.progress = progress
        applyProgress(state, progress)
    }

    override fun onExtractProgress(progress: Float) {
        this.progress = progress
        applyProgress(state, progress)
    }

    protected abstract fun applyProgress(state: ButtonActionState, progress: Float)

    fun setActive(active: Boolean) {
        this.active = active
    }

    /** Unbinds the row's content (a placeholder row): the button is hidden until bound again. */
    fun reset() {
        // Stops following the download before clearing attachment, because its URL is needed to
        // find the downloader.
        attachment?.url?.let { ContentDownloader.find(it)?.removeCallback(this) }
        content = null
        attachment = null
        getView().visibility = View.GONE
    }


    enum class ButtonActionState {
        IDLE, NEED_TO_PAY, PENDING, DOWNLOADING, EXTRACTING, DOWNLOADED
    }
}
