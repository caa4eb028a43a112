/*
 * Builds the body of a chat bubble for a still image message: an image view with 8dp rounded
 * corners, then the caption and the time stamp, in one column added to the parent. Coil reloads
 * the image on every change of the media url state. Clicking the image passes the view and the
 * current url to the item's callback. The view's transition name is keyed by the message id. The
 * caption and time views each follow one observable state of the base message item.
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
import dimens.DpConverter
import hierarchy.ViewHierarchy
import layouts.ContentView
import layouts.LinearLayoutFactories
import layouts.ViewFactories
import com.norletor.mahak.view.message.MessageItemListener as MessageItemCallback
import widget.RoundedImageView
import builders.UriStringBuilder
import clicks.ViewAdder

class ItemMessageImageUI(context: Context, outgoing: Boolean, callback: MessageItemCallback) :
    ItemMessageUI(context, outgoing, callback) {

    override fun buildContent(parent: ContentView) {
        val column = LinearLayoutFactories.verticalLayout.invoke(parent.context) as ContentView

        val context = ViewHierarchy.wrapContext(ViewHierarchy.contextOf(column), 0)
        // The image view is built on the wrapped copy of the column's context made just above, not
        // on the column's context directly.
        val imageView = RoundedImageView(context)
        imageView.adjustViewBounds = true

        // The radius is computed as a float in the image view's own context, because it feeds
        // setRadius.
        val radius = DpConverter.dpFloat(imageView.context, 8.0f)

        imageView.setRadius(radius)

        imageView.scaleType = ImageView.ScaleType.FIT_CENTER

        // Each new url enqueues a Coil request that targets this view, so the latest url's image
        // is the one requested last.
        mediaUrlState.observe { _, url ->
            val message = boundMessage
            // The transition name is keyed by message id, for example IMG.M.42 for id 42, which
            // keeps it apart from the GIF names.
            imageView.transitionName = "IMG.M." + message?.id
            val imageLoader = coil.Coil.imageLoader(imageView.context)
            val builder = coil.request.ImageRequest.Builder(imageView.context)
            builder.data(url)
            imageLoader.enqueue(builder.target(imageView).build())
        }

        ViewAdder.setOnClick(imageView) {
            // The url is read when the view is clicked, so the latest value counts; when the url
            // is null, the click is ignored.
            val url = mediaUrlState.value
            if (url != null) {
                callback.onClickMedia(imageView, url)
            }
        }
        ViewHierarchy.addChild(column, imageView)
        // The image takes the full column width, and with adjustViewBounds its height follows the
        // image's aspect ratio.
        ContentView.applyLayoutSize(imageView, MATCH_PARENT, WRAP_CONTENT)

        val textViewFactory = ViewFactories.textView
        val captionView = textViewFactory.invoke(column.context) as TextView
        textState.observe { _, value -> captionView.text = value }
        ViewHierarchy.addChild(column, captionView)

        val captionParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        // Gives an 8dp gap between the image and the caption.
        captionParams.topMargin = DpConverter.dp(column.context, 8)
        // The caption's params are applied while the time view is created.
        val timeView = (textViewFactory.invoke(column.context) as TextView).also { captionView.layoutParams = captionParams }
        timeView.textSize = 10.0f
        timeView.setTextColor(timeView.context.getColor(R.color.blueGray4))
        timeState.observe { _, value -> timeView.text = value }
        ViewHierarchy.addChild(column, timeView)
        val timeParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        // Aligns the time stamp to the trailing edge of the column.
        timeParams.gravity = Gravity.END
        timeView.layoutParams = timeParams

        ViewHierarchy.addChild(parent, column)
        ContentView.applyLayoutSize(column, MATCH_PARENT, WRAP_CONTENT)
    }
}
