/*
 * Shows a category header: an image above a styled description, stacked in one column.
 * setCategoryContent writes the picture URL and the description into two ObservableState holders.
 * Observers on those holders load the image with Coil, style the text and hide each view when it
 * has nothing to show. A LayoutTransition on the column animates those visibility changes.
 */
package com.norletor.mahak.module.content.ui.view.contents

import android.animation.LayoutTransition
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import coil3.request.ImageRequest
import coil3.request.target
import app.content.model2.FeedItem
import coil3.SingletonImageLoader as ImageLoader
import layout.DimenUtils
import layout.LayoutFactory
import layout.LayoutParamsHelper
import layout.ViewFactory
import layout.ViewStyler
import internals.ContextHelper
import app.markdown.TextStyler
import base.BaseItemView
import state.ObservableState

class ContentsHeaderUI(
    context: Context
) : BaseItemView(context) {

    private var categoryContent: FeedItem.CategoryItem? = null
    private val picCallbacks: ObservableState<String?> = ObservableState()
    private val titleCallbacks: ObservableState<String?> = ObservableState()
    private val rootView: View

    init {
        val column = LayoutFactory.verticalLayout(ContextHelper.wrapContext(context, 0))
        // The transition animates the image and title as they appear or disappear.
        column.layoutTransition = LayoutTransition()

        val picView = ViewFactory.imageView(ContextHelper.wrapContext(ContextHelper.getContext(column), 0))
        picView.adjustViewBounds = true
        picView.scaleType = ImageView.ScaleType.FIT_CENTER
        picView.visibility = View.GONE
        // The Coil request is queued for every value, even null or empty. The view is then hidden
        // when the URL is null or empty.
        picCallbacks.observe { _, url ->
            ImageLoader.get(picView.context).enqueue(
                ImageRequest.Builder(picView.context).data(url).target(
                    picView
                ).build()
            )
            picView.visibility = if (url.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        ContextHelper.addView(column, picView)
        column.lparams(picView, LayoutParamsHelper.FF, LayoutParamsHelper.WW)

        val titleView = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.getContext(column), 0))
        titleView.text = titleCallbacks.value
        ViewStyler.setTopPadding(titleView, DimenUtils.dp(titleView.context, 16))
        ViewStyler.setBottomPadding(titleView, DimenUtils.dp(titleView.context, 24))
        ViewStyler.setSidePadding(titleView, DimenUtils.dp(titleView.context, 18))
        titleView.visibility = View.GONE
        titleCallbacks.observe { _, data ->
            TextStyler.setStyledText(titleView, data)
            // Visibility is judged from the text after TextStyler has styled it, not from the raw
            // string.
            titleView.visibility = if (titleView.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        ContextHelper.addView(column, titleView)
        column.lparams(titleView, LayoutParamsHelper.WW, LayoutParamsHelper.WW)

        ContextHelper.attachTo(context, column)
        column.layoutParams = ViewGroup.LayoutParams(LayoutParamsHelper.FF, LayoutParamsHelper.WW)
        rootView = column
    }

    override fun getView(): View {
        return rootView
    }

    fun setCategoryContent(content: FeedItem.CategoryItem?) {
        categoryContent = content
        updateViews(content)
    }

    /**
     * With null content, both holders are set to null.
     */
    private fun updateViews(categoryContent: FeedItem.CategoryItem?) {
        picCallbacks.value = categoryContent?.pic
        titleCallbacks.value = categoryContent?.description
    }
}
