/*
 * Builds the body of a chat bubble for an animated image message: the image, then the caption,
 * then the time stamp, stacked in one column that is added to the parent. The image is loaded with
 * Coil each time the media url state changes. A click hands the image view and the current url to
 * the item's callback. The caption and time views each follow their own observable state of the
 * base message item.
 */
package com.norletor.mahak.view.message

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.norletor.mahak.R
import com.norletor.mahak.view.content.ContentDimens
import hierarchy.ViewHierarchy
import layouts.ContentView
import dimens.DpConverter
import layouts.LinearLayoutFactories
import layouts.ViewFactories
import com.norletor.mahak.view.message.MessageItemListener as MessageItemCallback
import builders.UriStringBuilder
import clicks.ViewAdder

class ItemMessageGifUI(context: Context, outgoing: Boolean, callback: MessageItemCallback) :
    ItemMessageUI(context, outgoing, callback) {

    override fun buildContent(parent: ContentView) {
        val column = LinearLayoutFactories.verticalLayout.invoke(parent.context) as ContentView

        val imageView = ViewFactories.imageView.invoke(column.context) as ImageView
        imageView.adjustViewBounds = true
        // adjustViewBounds together with FIT_CENTER keeps the image's aspect ratio, so the view's
        // height follows the loaded image inside the full column width.
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER

        // Each url change enqueues a new Coil request that targets this view, with the url passed
        // as the request data unchanged.
        mediaUrlState.observe { _, url ->
            val message = boundMessage
            // The transition name is keyed by message id, for example GIF.M.42 for id 42, so each
            // message's image gets its own name.
            imageView.transitionName = "GIF.M." + message?.id
            val imageLoader = coil.Coil.imageLoader(imageView.context)
            val builder = coil.request.ImageRequest.Builder(imageView.context)
            builder.data(url)
            imageLoader.enqueue(builder.target(imageView).build())
        }

        ViewAdder.setOnClick(imageView) {
            // The url is read at click time rather than captured, so the latest value is used;
            // when the url is null, the click does nothing.
            val url = mediaUrlState.value
            if (url != null) {
                callback.onClickMedia(imageView, url)
            }
        }
        ViewHierarchy.addChild(column, imageView)
        val imageParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        imageParams.gravity = Gravity.CENTER_HORIZONTAL
        imageView.layoutParams = imageParams

        val textViewFactory = ViewFactories.textView
        val captionView = textViewFactory.invoke(column.context) as TextView
        textState.observe { _, value -> captionView.text = value }
        ViewHierarchy.addChild(column, captionView)

        val captionParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        // Gives an 8dp gap between the image and the caption.
        captionParams.topMargin = DpConverter.dp(column.context, 8)
        // The caption's params, with its top margin, are applied while the time view is created.
        val timeView = (textViewFactory.invoke(column.context) as TextView).also { captionView.layoutParams = captionParams }
        timeView.textSize = 10.0f
        timeView.setTextColor(timeView.context.getColor(R.color.blueGray4))
        timeState.observe { _, value -> timeView.text = value }
        ViewHierarchy.addChild(column, timeView)
        val timeParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        // Aligns the time stamp to the trailing edge of the column.
        timeParams.gravity = Gravity.END
        timeView.layoutParams = timeParams

        // The column joins the parent only after all three children are in place, and it fills the
        // parent's width.
        ViewHierarchy.addChild(parent, column)
        ContentView.applyLayoutSize(column, MATCH_PARENT, WRAP_CONTENT)
    }
}
