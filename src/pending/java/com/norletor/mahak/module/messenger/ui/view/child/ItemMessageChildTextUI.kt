/*
 * Builds the body of a plain-text chat bubble: a padded column with the message text above the
 * time. The text is rendered through TextStyler from each message observed on the inherited
 * messageState. The time is set directly from each timeState value. There is no image, click
 * handler or visibility logic, so the text view keeps its place even when a message has no text.
 */
package com.norletor.mahak.module.messenger.ui.view.child

import android.content.Context
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.norletor.mahak.module.messenger.ui.view.MessageActionListener
import internals.ContextHelper
import layouts.ColumnLayout
import layout.DimenUtils
import dsl.ImageUtils
import dsl.LayoutFactory2
import layout.LayoutParamsHelper
import layout.ViewStyler
import app.markdown.TextStyler
import model.ChatMessage
import app.base.ui.StringResourceIds

internal class ItemMessageChildTextUI(
    context: Context,
    isMyMessage: Boolean,
    callback: MessageActionListener
) : ItemMessageChildUI(
    context = context,
    isMyMessage = isMyMessage,
    callback = callback
) {
    /** Build merged content children */
    override fun buildContent(parent: ColumnLayout) {
        val factory = LayoutFactory2.verticalLayout()
        val column = factory(ContextHelper.wrapContext(ContextHelper.contextOf(parent), 0))
        // Padding of 11dp at the start and 19dp at the top insets both lines from the bubble edge,
        // converted for the device density.
        ViewStyler.paddingStart(column, DimenUtils.dip(column.context, 11))
        ViewStyler.paddingTop(column, DimenUtils.dip(column.context, 19))

        val captionView = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(column), 0))
        ViewStyler.textStyle(captionView, StringResourceIds.bodyText)
        captionView.textSize = 14f
        ImageUtils.setTextColor(captionView, 0xFF000000.toInt())
        messageState.observe { _, message ->
            bindTextCaption(textView = captionView, message = message)
        }
        ContextHelper.addView(column, captionView)
        column.lparams(captionView, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())

        val timeView = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(column), 0))
        ViewStyler.textStyle(timeView, StringResourceIds.captionText)
        timeView.textSize = 10f
        ImageUtils.setTextColor(timeView, 0xFF000000.toInt())
        timeState.observe { _, text ->
            bindTextValue(textView = timeView, text = text)
        }
        ContextHelper.addView(column, timeView)
        // A 7dp top margin spaces the time below the message text. The time has no gravity, so it
        // lines up at the start edge like the text.
        timeView.layoutParams = LinearLayout.LayoutParams(
            LayoutParamsHelper.wrapContent(),
            LayoutParamsHelper.wrapContent()
        ).apply {
            topMargin = DimenUtils.dip(column.context, 7)
        }

        ContextHelper.addView(parent, column)
        parent.lparams(column, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())
    }

    private fun bindTextCaption(textView: AppCompatTextView, message: ChatMessage?) {
        // TextStyler decides how the text looks. A null message passes null text to it and does
        // not skip the call.
        TextStyler.render(textView, message?.text)
    }

    private fun bindTextValue(textView: AppCompatTextView, text: String?) {
        textView.text = text
    }
}
