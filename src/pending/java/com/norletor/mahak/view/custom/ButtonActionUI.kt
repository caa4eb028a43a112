/*
 * Drives a download button for one content item. bindContent picks the starting DownloadState from
 * the type, access rights, the file on disk and any downloader registered for the content id, and
 * subscribes this view when such a download is running. Every state change goes through
 * updateState, which sends it to renderInline or renderFull depending on inlineMode.
 * Downloader.Callback events map onto states, progress events reuse the current state, and
 * failures reset to IDLE with an alert.
 */
package com.norletor.mahak.view.custom

import android.content.Context
import android.view.View
import com.norletor.mahak.R
import com.norletor.mahak.model.Attachment
import com.norletor.mahak.model.ContentBase
import base.MembersView
import download.Downloader
import extensions.alert
import files.contentFile
import ui.AppContextHolder

abstract class ButtonActionUI(
        context: Context,
        val callback: ((DownloadState, ContentBase, Attachment?, Downloader.Callback) -> Unit)?
) : Downloader.Callback, MembersView(context) {
    var inlineMode = false
    /**
     * Last value given to updateState; renderProgress receives it, so progress during DOWNLOADING
     * and EXTRACTING can be drawn differently.
     */
    var state: DownloadState = DownloadState.IDLE
    var attachment: Attachment? = null
    var content: ContentBase? = null
    fun updateState(stat: DownloadState){
        state = stat
        if (inlineMode){
            renderInline(state)
        } else {
            renderFull(state)
        }
    }

    fun bindContent(content: ContentBase, type: Int, inline: Boolean, attach: Attachment?){
        this.content = content
        inlineMode = inline
        attachment = attach
        // Types 8 and 9, or a missing attachment, hide the whole view and leave state unchanged.
        if (type != 8 && type != 9 && attach != null){
            visible = true
            loadingView.visibility = View.VISIBLE
            // Access is checked first, so content that cannot be accessed shows NEED_TO_PAY even
            // if its file exists.
            if (!content.canAccess()){
                updateState(DownloadState.NEED_TO_PAY)
            } else {
                if (type == 9){
                    updateState(DownloadState.DOWNLOADED)
                } else {
                    if (contentFile(content.id, type).exists()){
                        updateState(DownloadState.DOWNLOADED)
                    } else {
                        // A registry miss returns null and falls through to IDLE.
                        val downloader = Downloader.downloaderRegistry.get(content.id, null)
                        val status = downloader?.task?.status
                        // attach to a download that is still running for this content
                        if (downloader != null && (status == 1 || status == 3)){
                            updateState(DownloadState.DOWNLOADING)
                            // State is set before subscribing, so the first progress event already
                            // renders as DOWNLOADING.
                            downloader.addCallback(this)
                        } else {
                            updateState(DownloadState.IDLE)
                        }
                    }
                }
            }
        } else {
            visible = false
        }
    }
    override fun onPending() {
        updateState(DownloadState.PENDING)
    }

    override fun onDownloadStart() {
        updateState(DownloadState.DOWNLOADING)
    }

    override fun onDownloadProgress(progress: Float) {
        renderProgress(state, progress)
    }

    override fun onCancel() {
        updateState(DownloadState.IDLE)
    }

    override fun onExtractStart() {
        updateState(DownloadState.EXTRACTING)
    }

    override fun onExtractProgress(progress: Float) {
        renderProgress(state, progress)
    }

    /**
     * Besides marking DOWNLOADED, bumps the appgcdc counter in the Mahak preferences while it is 3
     * or less, so it stops at 4: a stored 3 becomes 4, and a stored 4 stays.
     */
    override fun incrementLaunchCount() {
        updateState(DownloadState.DOWNLOADED)
        if ("Mahak" == "Mahak"){
            var count = AppContextHolder.context.getSharedPreferences("Mahak", Context.MODE_PRIVATE)
                    .getInt("appgcdc", 0)
            if (count <= 3){
                count++
                AppContextHolder.context.getSharedPreferences("Mahak", Context.MODE_PRIVATE)
                        .edit().putInt("appgcdc", count).apply()
            }
        }
    }

    override fun onNetworkError() {
        updateState(DownloadState.IDLE)
        context.alert {
            setTitle(R.string.content_download_failed)
            messageText = context.getString(R.string.connection_error_internet)
            okButton(R.string.ok)
        }
    }

    /**
     * A null message resets to IDLE without showing any alert.
     */
    override fun onError(message: String?) {
        updateState(DownloadState.IDLE)
        message?.let {
            context.alert {
                setTitle(R.string.content_download_failed)
                messageText = message
                okButton(R.string.ok)
            }
        }
    }

    abstract fun renderProgress(state: DownloadState, progress: Float)

    abstract fun renderInline(state: DownloadState)
    abstract fun renderFull(state: DownloadState)
    enum class DownloadState {
        IDLE, NEED_TO_PAY, PENDING, DOWNLOADING, EXTRACTING, DOWNLOADED
    }
}
