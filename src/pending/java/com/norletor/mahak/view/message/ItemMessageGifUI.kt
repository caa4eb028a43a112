package com.norletor.mahak.view.message

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.o_2
import androidx.appcompat.widget.t1_2
import androidx.fragment.app.s0_2
import com.norletor.mahak.R
import com.norletor.mahak.model.DimensionUtils
import com.norletor.mahak.view.content.ContentDimens
import formatting.StringFormatter
import hierarchy.ViewHierarchy
import imageloading.ImageLoaders
import imagerequest.ImageRequestBuilder
import layouts.ContentView
import layouts.LinearLayoutFactories
import layouts.ViewFactories
import listener.MessageItemCallback
import builders.UriStringBuilder
import clicks.ViewAdder

/**
 * Bubble for a GIF message: the image, then the caption, then the time aligned to the end.
 */
class ItemMessageGifUI(context: Context, outgoing: Boolean, callback: MessageItemCallback) :
    ItemMessageUI(context, outgoing, callback) {

    override fun buildContent(parent: ContentView) {
        val column = ContentDimens.createView(parent, 0, LinearLayoutFactories.verticalLayout) as ContentView

        val imageView = StringFormatter.createView(column, 0, ViewFactories.imageView) as ImageView
        // With WRAP_CONTENT height and FIT_CENTER, the view height follows the image's aspect
        // ratio.
        imageView.adjustViewBounds = true
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER

        mediaUrlState.observe { _, url ->
            val message = boundMessage
            // The name is unique per message for shared-element transitions. With no bound message
            // it ends in "null".
            imageView.transitionName = "GIF.M." + message?.id
            // A new request is built on every URL change, so the view always shows the latest URL.
            val imageLoader = ImageLoaders.from(imageView.context)
            val builder = ImageRequestBuilder.Builder(imageView.context)
            builder.data = url
            t1_2.b(builder, imageView, imageLoader)
        }

        ViewAdder.setOnClick(imageView) {
            // The URL is read at click time, not captured, and clicks are ignored while it is
            // null.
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
        val captionView = UriStringBuilder.createView(column, 0, textViewFactory) as TextView
        textState.observe { _, value -> captionView.text = value }
        ViewHierarchy.addChild(column, captionView)

        val captionParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        // 8dp gap between the caption and the time.
        captionParams.topMargin = DimensionUtils.dp(column, "context", 8)
        val timeView = s0_2.d(captionView, captionParams, column, 0, textViewFactory) as TextView
        timeView.textSize = 10.0f
        o_2.b0(timeView, R.color.blueGray4)
        timeState.observe { _, value -> timeView.text = value }
        ViewHierarchy.addChild(column, timeView)
        val timeParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        // These params replace any set earlier, so the time sits at the end edge of the column.
        timeParams.gravity = Gravity.END
        timeView.layoutParams = timeParams

        ViewHierarchy.addChild(parent, column)
        ContentView.applyLayoutSize(column, MATCH_PARENT, WRAP_CONTENT)
    }
}
