/*
 * Builds the content of a message options dialog: a title row, then one row for each action that
 * the flags and the message's type allow. Each row calls its MessageActions method with this
 * message and then dismisses the dialog through the builder that created it. root returns the
 * finished vertical layout.
 */
package com.norletor.mahak.module.messenger.ui.view

import app.messenger.MessageActions
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import base.BaseItemView
import clicks.onItemClick
import com.norletor.mahak.core.ui.dialog.DialogAlert
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds
import backgrounds.itemBackground
import media.player.PlayerHolder
import messenger.model.Message2
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import app.config.ResourceIds

class MessageDialogUI(
    builder: DialogAlert.Builder,
    private val message: Message2,
    private val isMyMessage: Boolean,
    private val isAdmin: Boolean,
    private val allowSendMessage: Boolean,
    private val callback: MessageActions
) : BaseItemView(builder.context2) {

    private val rootView: View

    init {

        rootView = context().verticalLayout {
            ankoView({ AppCompatTextView(it) }, theme = 0) {
                textAppearance = StringResourceIds.dialogTitle
                horizontalPadding = dip(16)
                verticalPadding = dip(4)
                minHeight = dip(48)
                includeFontPadding = false
                gravity = Gravity.CENTER_VERTICAL
                textResource = ResourceIds.messageOptions
            }.lparams(width = wrapContent, height = wrapContent)

            // Edit depends only on allowSendMessage, not on who sent the message or its type.
            if (allowSendMessage) addItem(builder, ResourceIds.actionEdit) { callback.onEdit(message) }
            // The type-specific actions apply only to messages of type "message"; any other type
            // can get only Edit and Recall.
            if (message.type == "message") {
                // Picture attachments get Forward, video attachments can get Reply, and plain text
                // (no attachment) gets Delete and Pin. Any other attachment type adds no row here.
                when (message.attachment?.type) {
                    "pic" -> addItem(builder, ResourceIds.actionForward) { callback.onForward(message) }
                    "video" -> {
                        // Looks up the player cache spans under the attachment path, which must be
                        // non-null here, and takes the last span of the returned set.
                        val span = PlayerHolder.cache().getCachedSpans(message.attachment!!.path!!).pollLast()
                        val file = span?.file
                        // Reply is offered only when that span is cached and its file is still on
                        // disk. If any check fails, a video message gets no Reply row.
                        if (span != null && span.isCached && file != null && file.exists()) {
                            addItem(builder, ResourceIds.actionReply) { callback.onReply(message) }
                        }
                    }
                    null -> {
                        // Delete needs both ownership and permission to send, while Pin is offered
                        // to everyone.
                        if (isMyMessage && allowSendMessage) {
                            addItem(builder, ResourceIds.actionDelete) { callback.onDelete(message) }
                        }
                        addItem(builder, ResourceIds.actionPin) { callback.onPin(message) }
                    }
                }
            }

            // Recall passes only the message id, and it is shown to the sender or an admin
            // whatever the message type.
            if (isMyMessage || isAdmin) addItem(builder, ResourceIds.actionRecall) { callback.onRecalled(message.id) }
        }

        rootView.layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
    }

    /**
     * Extension on the dialog's layout, so each new row is added below the ones before it in call
     * order.
     */
    private fun _LinearLayout.addItem(builder: DialogAlert.Builder, titleResId: Int, onClick: () -> Unit) {
        ankoView({ AppCompatTextView(it) }, theme = 0) {
            background = itemBackground {
                setRadius(dip(8f))
            }
            textAppearance = StringResourceIds.dialogItem
            textResource = titleResId
            horizontalPadding = dip(16)
            verticalPadding = dip(4)
            minHeight = dip(48)
            includeFontPadding = false
            gravity = Gravity.CENTER_VERTICAL
            textColorResource = ThemeResIds.dialogItemText
            onItemClick {
                // The action runs before the dialog is dismissed.
                onClick()
                builder.dismiss()
            }
        }.lparams(width = matchParent, height = wrapContent)
    }

    override fun root(): View {
        return rootView
    }
}
