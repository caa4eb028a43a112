/*
 * Builds the body of a chat bubble for a GIF message. The body is a vertical column with the
 * image, a caption and a time label, and it is appended to the parent column supplied by the base
 * class. buildContent only creates the views and wires them up. Later values fill them: observers
 * on the inherited messageState load the image and caption, and one on timeState sets the time.
 * Tapping the image passes the attachment path to the callback's message menu.
 */
package com.norletor.mahak.module.messenger.ui.view.child

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import helpers.ViewHelper
import coil3.SingletonImageLoader
import app.attach.ImageRequest
import coil3.request.target
import com.norletor.mahak.module.messenger.ui.view.MessageActionListener
import internals.ContextHelper
import layouts.ColumnLayout
import layout.DimenUtils
import layout.LayoutFactory
import dsl.LayoutFactory2
import layout.LayoutParamsHelper
import layout.ViewStyler
import app.markdown.TextStyler
import model.ChatMessage
import app.base.ui.ThemeResIds

internal class ItemMessageChildGifUI(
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
        // Each message value delivered here starts a new image load into this same view.
        messageState.observe { _, state ->
            loadGifImage(imageView = imageView, message = state)
        }
        ViewHelper.onClicked(imageView) {
            onGifClicked(imageView = imageView)
        }
        ContextHelper.addView(column, imageView)
        // The image spans the full width with wrap-content height. adjustViewBounds, set above,
        // lets the height follow the loaded image's aspect ratio.
        imageView.layoutParams = LinearLayout.LayoutParams(
            LayoutParamsHelper.matchParent(),
            LayoutParamsHelper.wrapContent()
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }

        val captionView = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(column), 0))
        // The caption goes through TextStyler instead of being set directly. Its visibility is
        // never changed here, so it keeps its space even when the text is empty.
        messageState.observe { _, state ->
            bindCaption(textView = captionView, message = state)
        }
        ContextHelper.addView(column, captionView)
        captionView.layoutParams = LinearLayout.LayoutParams(
            LayoutParamsHelper.wrapContent(),
            LayoutParamsHelper.wrapContent()
        ).apply {
            topMargin = DimenUtils.dip(column.context, 8)
        }

        val timeView = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(column), 0))
        timeView.textSize = 10f
        ViewStyler.textAppearance(timeView, ThemeResIds.smallText)
        timeState.observe { _, state ->
            bindTextValue(textView = timeView, text = state)
        }
        ContextHelper.addView(column, timeView)
        timeView.layoutParams = LinearLayout.LayoutParams(
            LayoutParamsHelper.wrapContent(),
            LayoutParamsHelper.wrapContent()
        ).apply {
            // END aligns the time to the trailing edge, which is the right side in left-to-right
            // layouts.
            gravity = Gravity.END
        }

        ContextHelper.addView(parent, column)
        parent.lparams(column, LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent())
    }

    private fun loadGifImage(imageView: ImageView, message: ChatMessage?) {
        val attachmentPath = message?.attachment?.path()

        // The transition name ties the view to its message for shared-element transitions. For
        // example, id 42 gives GIF.M.42. A null message gives GIF.M.null, because Kotlin string
        // concatenation writes null as text.
        imageView.transitionName = "GIF.M." + message?.id
        // The request is enqueued on the app-wide singleton loader, so the image arrives
        // asynchronously after this call returns.
        SingletonImageLoader.get(imageView.context).enqueue(
            ImageRequest.Builder(imageView.context)
                .data(attachmentPath)
                .target(imageView)
                .build()
        )
    }

    private fun onGifClicked(imageView: ImageView) {
        // The message is read at tap time, not captured at build time. If the message, its
        // attachment or the path is null, the tap does nothing.
        messageState.get()?.let { message ->
            message.attachment?.path()?.let { path ->
                callback.showMessageMenu(
                    view = imageView,
                    data = path
                )
            }
        }
    }

    private fun bindCaption(textView: AppCompatTextView, message: ChatMessage?) {
        TextStyler.render(textView, message?.text)
    }

    private fun bindTextValue(textView: AppCompatTextView, text: String?) {
        textView.text = text
    }
}
