/*
 * Shows a round button that reflects the download state of a message's attachment and passes
 * clicks to the caller. setMessage stores the message, and updateMessage picks the start state:
 * DOWNLOADED if the file is already in MediaStorage, DOWNLOADING if a running FileDownloader
 * exists for the attachment path (this view then subscribes to it), otherwise IDLE. A click calls
 * retry, which hands the current state, the message and this view as listener to onClickButton.
 * FileDownloader callbacks then move the state through setState, and failures reset it to IDLE and
 * show an alert.
 */
package com.norletor.mahak.module.messenger.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import base.BaseItemView
import extensions.onClick
import com.norletor.mahak.core.ui.dialog.alert
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import download.FileDownloader
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import messenger.model.Message2
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.matchParent
import drawable.circleDrawable
import app.media2.MediaStorage
import app.config.ResourceIds

class ButtonMessageUI(
    context: Context,
    private val onClickButton: (ButtonMessageUI.MessageState, Message2, FileDownloader.Listener) -> Unit
) : BaseItemView(context), FileDownloader.Listener {

    private val rootView: View
    private lateinit var progressBar: MaterialProgressBar
    private lateinit var imgIcon: AppCompatImageView

    private var message: Message2? = null
    /**
     * Only setState changes this, so retry always reports the state the icon is currently showing.
     */
    private var state = MessageState.IDLE

    enum class MessageState {
        IDLE, PENDING, DOWNLOADING, DOWNLOADED
    }

    /**
     * Function object used as the ankoView factory, so the progress bar is built with this custom
     * indeterminate drawable from the start.
     */
    private class ProgressBarFactory(
        private val size: Float,
        private val rounded: Boolean,
        private val speed: Float,
        private val reversed: Boolean
    ) : (Context) -> MaterialProgressBar {
        override fun invoke(context: Context): MaterialProgressBar {
            return MaterialProgressBar(context).apply {
                indeterminateDrawable = IndeterminateProgressDrawable(
                    context,
                    size,
                    rounded,
                    speed,
                    reversed
                )
                setUseIntrinsicPadding(false)
            }
        }
    }

    init {
        // The frame is 42dp square with 8dp padding on every side, leaving a 26dp inner area that
        // the progress bar fills, with the 20dp icon centred inside it.
        val imageSize = context.dip(42)
        val iconSize = context.dip(20)

        rootView = context.frameLayout {
            background = circleDrawable {
                setColorRes(ThemeResIds.buttonBackground)
            }
            dip(8).also {
                setPadding(it, it, it, it)
            }
            onClick {
                retry()
            }

            imgIcon = ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                setSupportImageTintList(ColorStateList.valueOf(Color.WHITE))
            }.lparams(width = iconSize, height = iconSize) {
                gravity = Gravity.CENTER
            }

            // The bar starts hidden; only the PENDING state shows it.
            progressBar = ankoView(ProgressBarFactory(2f, true, 0f, true), theme = 0) {
                visibility = View.GONE
                indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
            }
                .lparams(width = matchParent, height = matchParent) {
                    gravity = Gravity.CENTER
                }

            layoutParams = ViewGroup.LayoutParams(imageSize, imageSize)
        }

    }

    override fun root(): View = rootView

    /**
     * Each state sets the icon and the bar's visibility together, so the view never keeps the bar
     * of one state with the icon of another.
     */
    protected fun setState(value: MessageState) {
        this.state = value
        when (value) {
            MessageState.DOWNLOADED -> {
                imgIcon.imageResource = ImageResourceIds.stateDone
                progressBar.visibility = View.GONE
            }

            MessageState.DOWNLOADING -> {
                imgIcon.imageResource = ImageResourceIds.stateActive
                // Switches the bar to determinate mode so later onProgress values are drawn as an
                // amount rather than a spinner.
                progressBar.setMaterialIndeterminate(false)
                progressBar.visibility = View.GONE
            }

            MessageState.IDLE -> {
                imgIcon.imageResource = ImageResourceIds.stateIdle
                progressBar.visibility = View.GONE
            }

            MessageState.PENDING -> {
                imgIcon.imageResource = ImageResourceIds.stateActive
                progressBar.visibility = View.VISIBLE
                progressBar.setMaterialIndeterminate(true)
            }
        }
    }

    fun retry() {
        // Without a message or an attachment there is nothing to download, so the click is ignored
        // and onClickButton is not called.
        if (message == null || message?.attachment == null) return
        onClickButton(state, message!!, this)
    }

    private fun updateMessage(message: Message2) {
        if (message.attachment == null) {
            hide()
            return
        }

        // Made visible again because an earlier message without an attachment may have hidden this
        // view.
        rootView.visibility = View.VISIBLE

        val attachment = message.attachment!!
        val x = MediaStorage.getFileForType(message.attachmentId, attachment.type)
        // A file already on disk wins over any downloader, so the state is DOWNLOADED even if a
        // download is still registered for the path.
        if (x.exists()) {
            setState(MessageState.DOWNLOADED)
        } else {
            // The path must be non-null when the file is missing. A downloader that is found but
            // not running counts as no download, and the state falls to IDLE.
            val downloader = FileDownloader.find(attachment.path!!)
                ?.takeIf { it.isRunning }
            if (downloader != null) {
                setState(MessageState.DOWNLOADING)
                downloader.addListener(this)
            } else {
                setState(MessageState.IDLE)
            }
        }
    }

    override fun onDownloaded() {
        setState(MessageState.DOWNLOADED)
    }

    override fun onCancelled() {
        setState(MessageState.IDLE)
    }

    /**
     * The state goes back to IDLE first, so a later click starts the download again.
     */
    override fun onRetryRequired() {
        setState(MessageState.IDLE)
        context().alert {
            setTitle(ResourceIds.errorTitle)
            setMessageRes(ResourceIds.downloadFailed)
            setPositiveButton(ResourceIds.ok)
        }
    }

    override fun onDownloadStart() {
        setState(MessageState.DOWNLOADING)
    }

    override fun onError(message: String) {
        setState(MessageState.IDLE)
        context().alert {
            setTitle(ResourceIds.errorTitle)
            setMessage(message)
            setPositiveButton(ResourceIds.ok)
        }
    }

    override fun onProgress(progress: Float) {
        // The bar's mode is switched to determinate only when j() returns true; the progress value
        // is applied on every call.
        if (progressBar.j()) {
            progressBar.setMaterialIndeterminate(false)
        }
        progressBar.setProgress(progress)
    }

    override fun onPending() {
        setState(MessageState.PENDING)
    }

    fun setMessage(value: Message2?) {
        // A null value is stored too, so retry does nothing until a new message with an attachment
        // is set.
        this.message = value
        if (value != null) {
            updateMessage(value)
        } else {
            hide()
        }
    }
}
