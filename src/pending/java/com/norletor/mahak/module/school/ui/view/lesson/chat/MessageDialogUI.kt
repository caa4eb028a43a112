package com.norletor.mahak.module.school.ui.view.lesson.chat

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.o_2
import androidx.annotation.StringRes
import backgrounds.Backgrounds
import cache.CacheResource
import callbacks.DeleteClick
import callbacks.EditClick
import callbacks.MessageCallback
import callbacks.ReplyClick
import callbacks.SaveFileClick
import callbacks.SaveToGalleryClick
import clicks.ClickListeners
import com.norletor.mahak.R
import com.norletor.mahak.model.Message
import corners.CornerHelpers
import dialog.MenuDialog
import dimens.DpConverter
import builders.UriStringBuilder
import layouts.ContentView
import layouts.LinearLayoutFactories
import layouts.WidgetFactories
import internals.ViewInternals as DslInternals
import params.StringFormatter
import player.VideoPlayer
import properties.ViewProperties
import base.MembersView
import java.util.NavigableSet
import java.util.TreeSet

/**
 * Builds the action menu for one message. An item appears only when the flags and the message
 * allow it, in the order reply, save, edit, delete.
 */
class MessageDialogUI(
    builder: MenuDialog.DialogBuilder,
    val message: Message,
    canEdit: Boolean,
    canDelete: Boolean,
    canReply: Boolean,
    callback: ActivityLessonChat,
) : MembersView(builder.context) {
    val callback: MessageCallback = callback
    private val layout: LinearLayout

    init {
        val root = LinearLayoutFactories.verticalLayout.invoke(DslInternals.wrapContext(context, 0)) as ContentView
        val title = UriStringBuilder.createView(root, 0, WidgetFactories.textView) as TextView
        o_2.a0(title, R.style.TextViewAppearance_Title_Bold)
        o_2.X(title, DpConverter.dp(title.context, 16))
        o_2.e0(title, DpConverter.dp(title.context, 4))
        title.minHeight = DpConverter.dp(title.context, 48)
        title.includeFontPadding = false
        title.gravity = Gravity.CENTER_VERTICAL
        ViewProperties.setTextResource(title, R.string.message_title)
        DslInternals.addView(root, title)
        ContentView.lparams(title, -2, -2)
        if (canReply) {
            root.addMenuItem(builder, R.string.message_reply, ReplyClick(this))
        }

        // Only file types 1 and 2 add a save item. Any other value adds none.
        when (message.fileType) {
            1 -> {
                root.addMenuItem(builder, R.string.message_save_to_gallery, SaveToGalleryClick(this))
            }
            2 -> {
                val videoCache = VideoPlayer.cache
                // Throws if a type-2 message has no attachment or no url.
                val url = message.attachment!!.url!!
                // cached spans of the attachment's video, newest last
                val spans: NavigableSet<CacheResource> = synchronized(videoCache) {
                    val entry = videoCache.index.get(url)
                    if (entry != null && !entry.spans.isEmpty()) {
                        TreeSet<CacheResource>(entry.spans as Collection<CacheResource>)
                    } else {
                        TreeSet<CacheResource>()
                    }
                }
                // Takes the greatest span in the set's order. An empty set returns null, so no
                // save item is added.
                val cacheResource = spans.pollLast()
                val file = cacheResource?.file
                // Saving is offered only when that span is fully cached and its file is on disk.
                if (cacheResource != null && cacheResource.isCached && file != null && file.exists()) {
                    root.addMenuItem(builder, R.string.message_save_file, SaveFileClick(this))
                }
            }
        }

        // Editing needs both canEdit and canReply. canEdit alone gives only delete.
        if (canEdit && canReply) {
            root.addMenuItem(builder, R.string.message_edit, EditClick(this))
        }

        // Either permission is enough to show delete.
        if (canEdit || canDelete) {
            root.addMenuItem(builder, R.string.message_delete, DeleteClick(this))
        }
        DslInternals.addRootView(context, root)
        StringFormatter.setSize(-1, -2, root)
        layout = root
    }

    override val contentView: View
        get() = layout

    companion object {
        @JvmStatic
        fun ContentView.addMenuItem(
            builder: MenuDialog.DialogBuilder,
            @StringRes textResId: Int,
            callback: () -> Unit,
        ) {
            val item = UriStringBuilder.createView(this, 0, WidgetFactories.textView) as TextView
            item.background = Backgrounds.itemBackground(item) {
                CornerHelpers.setRadius(item, "context", 8.0F, this)
            }
            o_2.a0(item, R.style.TextViewAppearance_Regular)
            ViewProperties.setTextResource(item, textResId)
            o_2.X(item, DpConverter.dp(item.context, 16))
            o_2.e0(item, DpConverter.dp(item.context, 4))
            item.minHeight = DpConverter.dp(item.context, 48)
            item.includeFontPadding = false
            item.gravity = Gravity.CENTER_VERTICAL
            o_2.b0(item, R.color.titleColor)
            // The callback runs first, and then the dialog is closed after every item click.
            ClickListeners.setOnClick(item) {
                callback.invoke()
                builder.dialog.dismiss()
            }
            DslInternals.addView(this, item)
            // -1 and -2 are Android's MATCH_PARENT and WRAP_CONTENT, so items span the full width.
            ContentView.lparams(item, -1, -2)
        }
    }
}
