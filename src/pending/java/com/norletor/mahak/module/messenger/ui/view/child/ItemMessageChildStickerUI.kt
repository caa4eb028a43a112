/*
 * Builds the body of a chat bubble for a sticker message. It is a frame in which the time label
 * sits on top of the sticker image at the bottom-start corner. The image is reloaded from each
 * value observed on the inherited messageState, and the label text comes from timeState. The class
 * passes needMinWidth = false to the base class. Unlike the image and GIF bodies, it sets no click
 * handler and no transition name.
 */
package com.norletor.mahak.module.messenger.ui.view.child

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import coil3.SingletonImageLoader
import app.attach.ImageRequest
import coil3.request.target
import com.norletor.mahak.module.messenger.ui.view.MessageActionListener
import internals.ContextHelper
import layouts.ColumnLayout
import layout.DimenUtils
import dsl.ImageUtils
import layout.LayoutFactory
import layout.LayoutParamsHelper
import layout.ViewFactory
import layout.ViewStyler
import model.ChatMessage
import drawable.DrawableHelper
import app.base.ui.StringResourceIds

/** View item message child sticker ui */
internal class ItemMessageChildStickerUI(
    context: Context,
    isMyMessage: Boolean,
    callback: MessageActionListener
) : ItemMessageChildUI(
    context = context,
    isMyMessage = isMyMessage,
    callback = callback,
    needMinWidth = false
) {
    /** Build merged content children */
    override fun buildContent(parent: ColumnLayout) {
        // A FrameLayout stacks its children, so the label added second draws over the image added
        // first.
        val factory = ViewFactory.frameLayout()
        val frame = factory(ContextHelper.wrapContext(ContextHelper.contextOf(parent), 0))

        val imageView = LayoutFactory.imageView()(ContextHelper.wrapContext(ContextHelper.contextOf(frame), 0))
        imageView.adjustViewBounds = true
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        messageState.observe { _, state ->
            loadStickerImage(imageView = imageView, message = state)
        }
        ContextHelper.addView(frame, imageView)
        frame.lparams(imageView, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())

        val labelView = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(frame), 0))
        // The label sits on a rounded pill with a translucent dark fill, which keeps the white
        // time text readable over any sticker.
        labelView.background = DrawableHelper.roundDrawable(labelView) {
            cornerRadius = DimenUtils.dipFloat(labelView.context, 16f)
            solidColor = 0x60000000
        }
        ViewStyler.textStyle(labelView, StringResourceIds.captionText)
        labelView.textSize = 10f
        ViewStyler.paddingTop(labelView, DimenUtils.dip(labelView.context, 8))
        // Turning off font padding keeps the pill tight around the 10sp text.
        labelView.includeFontPadding = false
        ImageUtils.setTextColor(labelView, 0xFFFFFFFF.toInt())
        timeState.observe { _, state ->
            bindStickerLabel(textView = labelView, state)
        }
        ContextHelper.addView(frame, labelView)
        labelView.layoutParams = FrameLayout.LayoutParams(
            LayoutParamsHelper.wrapContent(),
            LayoutParamsHelper.wrapContent()
        ).apply {
            // The label is pinned to the bottom-start corner with an 8dp margin, so it stays
            // inside the sticker's edge.
            gravity = Gravity.START or Gravity.BOTTOM
            LayoutParamsHelper.setMargin(this, DimenUtils.dip(frame.context, 8))
        }

        ContextHelper.addView(parent, frame)
        parent.lparams(frame, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())
    }

    private fun loadStickerImage(imageView: ImageView, message: ChatMessage?) {
        val attachmentPath = message?.attachment?.path()

        // The path is not null-checked here. Whatever attachment?.path() yields, null included,
        // goes straight into the request.
        SingletonImageLoader.get(imageView.context).enqueue(
            ImageRequest.Builder(imageView.context)
                .data(attachmentPath)
                .target(imageView)
                .build()
        )
    }

    private fun bindStickerLabel(textView: AppCompatTextView, text: String?) {
        textView.text = text
    }
}
