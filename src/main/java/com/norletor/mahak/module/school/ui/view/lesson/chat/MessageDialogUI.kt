/*
 * Builds the long-press menu for one chat message as a dialog's content: a bold title, then
 * tappable rows, each added only when the flags and the message's file type allow it. Every row
 * runs one action on the chat activity and then dismisses the dialog through the builder. The
 * vertical root is kept in layout and returned by getContentView.
 */
package com.norletor.mahak.module.school.ui.view.lesson.chat

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import backgrounds.itemBackground
import com.norletor.mahak.core.ui.dialog.DialogAlert
import com.norletor.mahak.view.message.MessageItemListener
import com.norletor.mahak.R
import com.norletor.mahak.model.Message
import dimens.DpConverter
import builders.UriStringBuilder
import layouts.ContentView
import layouts.LinearLayoutFactories
import layouts.WidgetFactories
import internals.ViewInternals as DslInternals
import base.MembersView

class MessageDialogUI(
    builder: DialogAlert.Builder,
    val message: Message,
    canEdit: Boolean,
    canDelete: Boolean,
    canReply: Boolean,
    callback: ActivityLessonChat,
) : MembersView(builder.context) {
    /**
     * Exposes the activity under the listener interface, while the init block below calls the
     * constructor parameter, which is typed as the activity itself.
     */
    val callback: MessageItemListener = callback
    private val layout: LinearLayout

    init {
        val root = LinearLayoutFactories.verticalLayout.invoke(DslInternals.wrapContext(context, 0)) as ContentView
        val title = UriStringBuilder.createView(root, 0, WidgetFactories.textView) as TextView
        title.setTextAppearance(R.style.TextViewAppearance_Title_Bold)
        title.setPadding(DpConverter.dp(title.context, 16), 0, DpConverter.dp(title.context, 16), 0)
        // The second call keeps the 16dp sides from the first and only changes top and bottom to
        // 4dp.
        title.setPadding(title.paddingLeft, DpConverter.dp(title.context, 4), title.paddingRight, DpConverter.dp(title.context, 4))
        title.minHeight = DpConverter.dp(title.context, 48)
        title.includeFontPadding = false
        title.gravity = Gravity.CENTER_VERTICAL
        title.setText(R.string.message_title)
        ContentView.lparams(title, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Reply is added first, so it sits at the top of the menu whenever it is allowed.
        if (canReply) {
            root.addMenuItem(builder, R.string.message_reply) { callback.setReplyMessage(message) }
        }

        // File type 1 adds a gallery row and type 2 may add a file row; any other value adds no
        // save row at all.
        when (message.fileType) {
            1 -> {
                root.addMenuItem(builder, R.string.message_save_to_gallery) { callback.saveImage(message) }
            }
            2 -> {
                // Saving downloads the video from its url, so any video with one can be saved.
                if (message.attachment?.url != null) {
                    root.addMenuItem(builder, R.string.message_save_file) { callback.saveVideo(message) }
                }
            }
        }

        // Editing needs both flags, so a message that can be edited but not replied to gets no
        // edit row.
        if (canEdit && canReply) {
            root.addMenuItem(builder, R.string.message_edit) { callback.editMessage(message) }
        }

        // This row appears when either flag is set; for example, canEdit false with canDelete true
        // still shows it.
        if (canEdit || canDelete) {
            root.addMenuItem(builder, R.string.message_delete) { callback.onProgress(message.id) }
        }
        // The root fills the dialog's width but is only as tall as its rows.
        root.layoutParams = android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layout = root
    }

    override fun getContentView(): View = layout

    companion object {
        @JvmStatic
        fun ContentView.addMenuItem(
            builder: DialogAlert.Builder,
            @StringRes textResId: Int,
            callback: () -> Unit,
        ) {
            val item = UriStringBuilder.createView(this, 0, WidgetFactories.textView) as TextView
            item.background = item.itemBackground {
                radius = DpConverter.dp(item.context, 8).toFloat()
            }
            item.setTextAppearance(R.style.TextViewAppearance_Regular)
            item.setText(textResId)
            item.setPadding(DpConverter.dp(item.context, 16), DpConverter.dp(item.context, 4), DpConverter.dp(item.context, 16), DpConverter.dp(item.context, 4))

            // A 48dp minimum keeps each row a full touch target even for one short line.
            item.minHeight = DpConverter.dp(item.context, 48)
            item.includeFontPadding = false
            item.gravity = Gravity.CENTER_VERTICAL
            item.setTextColor(item.context.getColor(R.color.titleColor))
            // The row's action runs first and the dialog is dismissed after it returns.
            item.setOnClickListener {
                callback.invoke()
                builder.dismiss()
            }
            // Items span the full width.
            ContentView.lparams(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
