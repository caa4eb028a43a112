/*
 * Builds the bubble body for a file message. It holds a row with a ButtonMessageUI and a one-line
 * file name, then markdown body text, then a time caption. Each text view and the button register
 * an observer on messageState or timeState. Later message or time changes therefore rewrite the
 * views without rebuilding the layout.
 */
package com.norletor.mahak.module.messenger.ui.view.child

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import cl.q0_2
import com.norletor.mahak.module.messenger.ui.view.ButtonMessageUI
import com.norletor.mahak.module.messenger.ui.view.MessageActionListener
import helper.add
import app.markdown.TextStyler
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import app.base.ui.StringResourceIds

class ItemMessageChildFileUI(context: Context,
                             isMyMessage: Boolean,
                             callback: MessageActionListener
) : ItemMessageChildUI(context, isMyMessage, callback) {
    private lateinit var buttonMessageUI: ButtonMessageUI

    override fun addBubbleContent(parent: _LinearLayout) {
        // Computed once from the parent's density and reused in the file-name caption and as the
        // body text's top margin.
        val padding = parent.dip(8)

        with(parent) {
            verticalLayout {
                q0_2.j(this, dip(10))
                q0_2.c(this, dip(18))
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    // Button clicks go to callback.onClickFileMessageButton. buttonMessageUI is
                    // assigned here, so it can be used only after addBubbleContent has run.
                    buttonMessageUI = add(ButtonMessageUI(context, callback::onClickFileMessageButton))
                    messageState.observe { previous, value ->
                        buttonMessageUI.setMessage(value)
                    }
                    ankoView({ AppCompatTextView(it) }, 0) {
                        q0_2.f(this, StringResourceIds.captionText)
                        textSize = 11f
                        textColor = Color.BLACK
                        q0_2.c(this, padding)
                        maxLines = 1
                        // A long name stays on one line, keeping both ends and dropping the
                        // middle.
                        ellipsize = TextUtils.TruncateAt.MIDDLE

                        // A message with no attachment or no file name sets null text, leaving the
                        // caption empty.
                        messageState.observe { previous, value ->
                            text = value?.attachment?.fileName
                        }
                    }.lparams(wrapContent, wrapContent)
                }.lparams(wrapContent, wrapContent)
                ankoView({ AppCompatTextView(it) }, 0) {
                    q0_2.f(this, StringResourceIds.bodyText)
                    textSize = 14f
                    textColor = Color.BLACK

                    // Markdown styling is reapplied on every message change; a null message passes
                    // null text.
                    messageState.observe { previous, value ->
                        TextStyler.applyMarkdown(this, value?.text)
                    }
                }.lparams(wrapContent, wrapContent) {
                    topMargin = padding
                }
                ankoView({ AppCompatTextView(it) }, 0) {
                    q0_2.f(this, StringResourceIds.captionText)
                    textSize = 10f
                    textColor = Color.BLACK

                    // Shows the time string exactly as given, with no formatting in this view.
                    timeState.observe { previous, value ->
                        text = value
                    }
                }.lparams(wrapContent, wrapContent)
            }.lparams(wrapContent, wrapContent)
        }
    }
}
