/*
 * Holds the textbook and attachment bound to one button, along with its current ButtonState, and
 * moves between states as DownloadSession listener callbacks arrive. bindAttachment chooses the
 * starting state from the content type, the access check, whether the file exists and whether an
 * active session is registered for the URL. setState records the state and hands the drawing to
 * applyStateBasic or applyStateFull, depending on the multiAttachment flag. Clicks pass the
 * current state, the textbook, the attachment and this button to the onClickButton callback.
 */
package com.norletor.mahak.module.school.ui.view.textbook.downloader

import android.content.Context
import android.view.View
import base.BaseItemView
import com.norletor.mahak.core.data.model.Attachment
import com.norletor.mahak.core.ui.dialog.alert
import app.download.DownloadSession
import app.util.FileNames
import app.config.ResourceIds
import app.log.AppLogger
import school.model.Textbook
import app.storage3.ContentDirectories

abstract class ButtonActionUI(
    context: Context,
    private val onClickButton: (ButtonActionUI.ButtonState, Textbook, Attachment, ButtonActionUI) -> Unit
):BaseItemView(context),DownloadSession.Listener {

    enum class ButtonState{
        IDLE,NEED_TO_PAY,PENDING,DOWNLOADING,EXTRACTING,DOWNLOADED
    }

    /**
     * Both stay null until bindAttachment runs, and attachment stays null if it is bound as null.
     * Until both are set, clicks do nothing.
     */
    private var attachment : Attachment? = null
    private var textbook : Textbook? = null
    private var state = ButtonState.IDLE
    private var multiAttachment = false


    private var active = true
    /**
     * Every assignment, even a repeated value, is forwarded with the current state to
     * updateProgress.
     */
    private var progress = 0f
        set(value) {
            field = value
            updateProgress(state,value)
        }

    override fun onStart() {
        setState(ButtonState.DOWNLOADING)
    }

    override fun onQueued() {
        setState(ButtonState.PENDING)
    }

    /**
     * The state is set back to IDLE before the alert is shown.
     */
    override fun onConnectionNeeded() {
        setState(ButtonState.IDLE)
        context.alert {
            setTitle(ResourceIds.errorTitle)
            message = this.context.getString(ResourceIds.noConnectionMessage)
            positiveButton(ResourceIds.ok)
        }
    }

    override fun onProgress(progress: Float) {
        this.progress = progress
    }

    override fun onSuccess() {
        setState(ButtonState.DOWNLOADED)
    }

    /**
     * A null message returns the button to IDLE without showing an alert.
     */
    override fun onFailed(message: String?) {
        setState(ButtonState.IDLE)
        if(message != null) context.alert {
            setTitle(ResourceIds.errorTitle)
            this.message = message
            positiveButton(ResourceIds.ok)
        }
    }

    override fun onCancel() {
        setState(ButtonState.IDLE)
    }

    // Used instead of applyStateFull when the textbook has several attachments
    protected abstract fun applyStateBasic (state: ButtonState)

    protected abstract fun updateProgress (state: ButtonState,progress: Float)

    protected abstract fun applyStateFull (state: ButtonState)

    /**
     * The steps are checked in order: hidden content types, a missing URL, no access, content type
     * 6 or an existing file, then an active session. The first match decides the state.
     */
    fun bindAttachment(
        textbook: Textbook,
        contentType : Int,
        attachment: Attachment?,
        isMultiAttachment : Boolean
    ) {
        this.textbook = textbook
        this.multiAttachment = isMultiAttachment
        this.attachment = attachment
        // Content types 8 and 9 hide the button whatever attachment is given.
        if(contentType == 8 || contentType == 9){
            hide()
        } else if(attachment?.url == null){
            hide()
        } else {
            getRootView().visibility = View.VISIBLE
            // Access is checked before the file, so a textbook without access shows NEED_TO_PAY
            // even when the file is already on disk.
            if (!textbook.hasAccess()) {
                setState(ButtonState.NEED_TO_PAY)
            } else {
                val url = attachment.url!!
                // The expected file is found from the file name taken from the URL and the
                // textbook's type.
                val f = ContentDirectories.instance.fileForType(FileNames.fromUrl(url), textbook.type)
                AppLogger.log("attachment file:" + f.absolutePath)
                AppLogger.log("attachment file exists?: " + f.exists())
                // Content type 6 counts as downloaded without checking the file.
                if(contentType == 6){
                    setState(ButtonState.DOWNLOADED)
                } else if(f.exists()){
                    setState(ButtonState.DOWNLOADED)
                } else {
                    // Only an active session for this URL is reused. The button registers itself
                    // as that session's listener so later callbacks update it.
                    val single = DownloadSession.registry.find(attachment.url!!) ?.takeIf { it.isActive }
                    if (single != null) {
                        setState(ButtonState.DOWNLOADING)
                        single.addListener(this)
                    } else {
                        setState(ButtonState.IDLE)
                    }
                }
            }
        }
    }

    /**
     * The state is stored before drawing, so progress arriving afterwards is routed with the new
     * state.
     */
    protected fun setState(state: ButtonState) {
        this.state = state
        if(multiAttachment) applyStateBasic(state)
        else applyStateFull(state)
    }

    fun onButtonClick() {
        if(textbook!= null && this.attachment!= null) onClickButton(state,textbook!!,attachment!!,this)
    }

    /** Hides the button (no file to act on). */
    protected fun hide() {
        getRootView().visibility = View.GONE
    }

    /** Shows or hides the button. */
    fun setVisible(visible: Boolean) {
        getRootView().visibility = if (visible) View.VISIBLE else View.GONE
    }

    // The names the textbook screen (ActivityTextbook) uses for these members.
    fun setShown(visible: Boolean) = setVisible(visible)
    /**
     * The parameter order differs from bindAttachment, and the arguments are rearranged to match
     * it.
     */
    fun bindContent(textbook: Textbook, contentType: Int, isMultiAttachment: Boolean, attachment: Attachment?) =
        bindAttachment(textbook, contentType, attachment, isMultiAttachment)

}
