package com.norletor.mahak.view.message

import android.widget.ImageView
import com.norletor.mahak.model.Message
import download.FileDownloader

// Implemented by the lesson chat screen and used by the message rows of this package.

/** What a chat's message rows ask of their screen. The rows' own names hand on to the screen's. */
interface MessageItemListener {
    fun showMessageDialog(message: Message, fromSender: Boolean)
    fun saveVideo(message: Message)
    fun saveImage(d: Message)
    fun playVideo(message: Message)
    fun onMessageButtonClick(state: ButtonMessageUI.State, message: Message, callback: FileDownloader.Callback)
    fun setReplyMessage(message: Message)
    fun editMessage(message: Message)
    fun openImageGallery(view: ImageView, url: String?)

    fun onMessageClick(message: Message, outgoing: Boolean) = showMessageDialog(message, outgoing)
    fun onClickMedia(view: ImageView, url: String?) = openImageGallery(view, url)
    fun onVideoClick(message: Message) = playVideo(message)
    fun onClickFileMessageButton(state: ButtonMessageUI.State, message: Message, callback: FileDownloader.Callback) =
        onMessageButtonClick(state, message, callback)
}

/** What a chat's toolbar and editor ask of their screen besides sending. */
interface MessageOptionsListener {
    fun onLiveClick()
    fun onBackClick()
    fun openFileType()
}
