/*
 * Builds the body of a chat bubble for an image message. It is a vertical column holding the
 * thumbnail, a thin divider strip, and a padded footer with an optional caption and the time.
 * Observers on the inherited messageState reload the thumbnail and update the caption, and an
 * observer on timeState sets the time text. The caption starts hidden and appears only when the
 * observed message has non-empty text. Tapping the thumbnail passes the attachment path to the
 * callback's message menu.
 */
package com.norletor.mahak.module.messenger.ui.view.child

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import helpers.ViewHelper
import coil3.SingletonImageLoader
import app.attach.ImageRequest
import coil3.request.target
import com.norletor.mahak.module.messenger.ui.view.MessageActionListener
import internals.ContextHelper
import layouts.ColumnLayout
import layout.DimenUtils
import dsl.ImageUtils
import layout.LayoutFactory
import dsl.LayoutFactory2
import layout.LayoutParamsHelper
import layout.ViewStyler
import app.markdown.TextStyler
import model.ChatMessage
import drawable.DrawableHelper
import app.base.ui.StringResourceIds

internal class ItemMessageChildImageUI(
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

        val imageView = LayoutFactory.imageView()(ContextHelper.wrapContext(ContextHelper.contextOf(column), 0))
        imageView.adjustViewBounds = true
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        // Every delivered message value enqueues a new load into this same view, so the thumbnail
        // always follows the latest message.
        messageState.observe { _, message ->
            loadImageThumbnail(imageView = imageView, message = message)
        }
        ViewHelper.onClicked(imageView) {
            onImageClicked(imageView = imageView)
        }
        ContextHelper.addView(column, imageView)
        column.lparams(imageView, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())

        // The divider is a full-width strip 5dp tall with an opaque black fill, and it separates
        // the thumbnail from the footer.
        val divider = LayoutFactory.view()(ContextHelper.wrapContext(ContextHelper.contextOf(column), 0))
        divider.background = DrawableHelper.roundDrawable(divider) {
            solidColor = 0xFF000000.toInt()
        }
        ContextHelper.addView(column, divider)
        column.lparams(divider, LayoutParamsHelper.matchParent(), DimenUtils.dip(column.context, 5))

        val footer = LayoutFactory2.verticalLayout()(ContextHelper.wrapContext(ContextHelper.contextOf(column), 0))
        // The footer is inset 12dp at the start edge and 20dp at the top. Both values are
        // converted from dp for the device density.
        ViewStyler.paddingStart(footer, DimenUtils.dip(footer.context, 12))
        ViewStyler.paddingTop(footer, DimenUtils.dip(footer.context, 20))

        val captionView = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(footer), 0))
        ViewStyler.textStyle(captionView, StringResourceIds.bodyText)
        captionView.textSize = 14f
        ImageUtils.setTextColor(captionView, 0xFF000000.toInt())
        // The caption stays hidden until an observed message has text, so a picture without a
        // caption leaves no empty gap.
        captionView.visibility = View.GONE
        messageState.observe { _, message ->
            bindImageCaptionVisibility(textView = captionView, message = message)
        }
        ContextHelper.addView(footer, captionView)
        footer.lparams(captionView, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())

        val timeView = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(footer), 0))
        ViewStyler.textStyle(timeView, StringResourceIds.captionText)
        timeView.textSize = 10f
        ImageUtils.setTextColor(timeView, 0xFF000000.toInt())
        timeState.observe { _, text ->
            bindLabelText(textView = timeView, text = text)
        }
        ContextHelper.addView(footer, timeView)
        footer.lparams(timeView, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())

        ContextHelper.addView(column, footer)
        column.lparams(footer, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())

        ContextHelper.addView(parent, column)
        parent.lparams(column, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())
    }

    private fun loadImageThumbnail(imageView: ImageView, message: ChatMessage?) {
        val attachmentPath = message?.attachment?.path()

        // The IMG.M. prefix keeps image transition names apart from the GIF ones. For example, id
        // 7 gives IMG.M.7, and a null message gives IMG.M.null.
        imageView.transitionName = "IMG.M." + message?.id
        SingletonImageLoader.get(imageView.context).enqueue(
            ImageRequest.Builder(imageView.context)
                .data(attachmentPath)
                .target(imageView)
                .build()
        )
    }

    private fun onImageClicked(imageView: ImageView) {
        // The message is taken at tap time. A null message, attachment or path turns the tap into
        // a no-op.
        messageState.get()?.let { message ->
            message.attachment?.path()?.let { path ->
                callback.showMessageMenu(
                    view = imageView,
                    data = path
                )
            }
        }
    }

    private fun bindImageCaptionVisibility(textView: AppCompatTextView, message: ChatMessage?) {
        // The text is rendered before the visibility check, so the view already holds the new text
        // when it is shown or hidden.
        TextStyler.render(textView, message?.text)
        // Null and empty text both hide the caption. A string of one space counts as non-empty, so
        // the caption stays visible.
        textView.visibility = if (message?.text.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    private fun bindLabelText(textView: AppCompatTextView, text: String?) {
        textView.text = text
    }
}
