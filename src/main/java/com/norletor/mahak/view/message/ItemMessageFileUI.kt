/*
 * Builds the body of a chat bubble for a message that carries a file. A row holds a download
 * button and the file name, and a caption and a time stamp sit below it in one column. Each view
 * is bound to one observable state of the base message item, so an update redraws only that view.
 * On each message change the button's state is worked out from two checks: whether the file
 * already exists on disk, and whether a live download for its url is running. buildContent must
 * run before buttonMessageUI is read, because that field is set there.
 */
package com.norletor.mahak.view.message

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import com.norletor.mahak.R
import com.norletor.mahak.view.content.ContentDimens
import dimens.DpConverter
import com.norletor.mahak.module.school.ui.view.lesson.chat.activeDownloads
import hierarchy.ViewHierarchy
import layouts.ContentView
import layouts.LinearLayoutFactories
import layouts.ViewFactories
import com.norletor.mahak.view.message.MessageItemListener as MessageItemCallback
import com.norletor.mahak.module.school.ui.view.lesson.chat.getMessageFile
import builders.UriStringBuilder
import clicks.ViewAdder

class ItemMessageFileUI(context: Context, outgoing: Boolean, callback: MessageItemCallback) :
    ItemMessageUI(context, outgoing, callback) {

    /**
     * Set inside buildContent; because it is lateinit, reading it before then throws.
     */
    lateinit var buttonMessageUI: ButtonMessageUI

    override fun buildContent(parent: ContentView) {
        val context = parent.context
        // This one 8dp value serves as both the file name's side padding and the caption's top
        // margin.
        val radius = DpConverter.dp(context, 8)

        val column = LinearLayoutFactories.verticalLayout.invoke(parent.context) as ContentView

        val row = LinearLayoutFactories.horizontalLayout.invoke(column.context) as ContentView
        row.gravity = Gravity.CENTER_VERTICAL
        // Clicks on the button go straight to the item's callback through a method reference.
        val ui = ButtonMessageUI(row.context, callback::onClickFileMessageButton)
        ViewAdder.addUi(row, ui)
        // This is assigned before the observer below is registered, because the observer reads
        // this lateinit field.
        buttonMessageUI = ui

        // The button state is picked for each new message. With no message or no attachment, the
        // button is hidden. A file already stored locally gives DOWNLOADED. Otherwise, a live
        // download for the same url gives DOWNLOADING, and anything else gives IDLE.
        messageState.observe { _, message ->
            val buttonUi = buttonMessageUI
            // The button receives the current message before any visibility change, even when that
            // message is null.
            buttonUi.message = message
            if (message != null) {
                if (message.attachment == null) {
                    buttonUi.show(false)
                } else {
                    buttonUi.container.visibility = View.VISIBLE
                    // The local file is found from the file type and the stored file name, so an
                    // earlier download is detected without the network.
                    if (getMessageFile(message.fileType, message.getStoringFileName()).exists()) {
                        buttonUi.setState(ButtonMessageUI.State.DOWNLOADED)
                    } else {
                        // The attachment url is the key into activeDownloads, so it must be
                        // non-null here; the assertions throw otherwise.
                        val url = message.attachment!!.url!!
                        val downloader = activeDownloads[url]
                        val request = downloader?.task
                        // Only attach to a download that is still in progress
                        if (downloader != null && request != null && !downloader.cancelled) {
                            buttonUi.setState(ButtonMessageUI.State.DOWNLOADING)
                            // Registers the button with the download that is already underway, so
                            // that transfer is reflected in it.
                            downloader.addCallback(buttonUi)
                        } else {
                            buttonUi.setState(ButtonMessageUI.State.IDLE)
                        }
                    }
                }
            } else {
                buttonUi.show(false)
            }
        }

        val textViewFactory = ViewFactories.textView
        val fileNameView = textViewFactory.invoke(row.context) as TextView
        fileNameView.setTextColor(fileNameView.context.getColor(R.color.blueGray3))
        fileNameView.setPadding(radius, 0, radius, 0)
        fileNameView.maxLines = 1
        // One line with middle ellipsis keeps both ends of the name: lecture_notes_week3.pdf can
        // show as lecture…3.pdf, so the extension stays visible.
        fileNameView.ellipsize = TextUtils.TruncateAt.MIDDLE
        fileNameState.observe { _, value -> fileNameView.text = value }
        ViewHierarchy.addChild(row, fileNameView)
        ContentView.applyLayoutSize(fileNameView, WRAP_CONTENT, WRAP_CONTENT)

        ViewHierarchy.addChild(column, row)
        ContentView.applyLayoutSize(row, MATCH_PARENT, WRAP_CONTENT)

        val captionView = textViewFactory.invoke(
            ViewHierarchy.wrapContext(ViewHierarchy.contextOf(column), 0)
        ) as TextView
        textState.observe { _, value -> captionView.text = value }
        ViewHierarchy.addChild(column, captionView)

        val captionParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        captionParams.topMargin = radius
        // The caption's layout params, with the 8dp top margin, are applied while the time view is
        // created. They replace whatever params the caption got when it was added.
        val timeView = (textViewFactory.invoke(column.context) as TextView).also { captionView.layoutParams = captionParams }
        timeView.textSize = 10.0f
        timeView.setTextColor(timeView.context.getColor(R.color.blueGray4))
        timeState.observe { _, value -> timeView.text = value }
        ViewHierarchy.addChild(column, timeView)
        val timeParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        // END gravity puts the time stamp at the trailing edge of the column, which is the right
        // side in left-to-right layouts.
        timeParams.gravity = Gravity.END
        timeView.layoutParams = timeParams

        // The finished column is added to the parent last and fills its width.
        ViewHierarchy.addChild(parent, column)
        ContentView.applyLayoutSize(column, MATCH_PARENT, WRAP_CONTENT)
    }
}
