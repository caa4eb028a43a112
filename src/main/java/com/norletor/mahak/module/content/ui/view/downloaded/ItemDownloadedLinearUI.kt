/*
 * Fills a list row from a downloaded Content. The content setter writes the title, the first
 * author, a Coil-loaded image and a type badge, or clears them when given null. Unlike the grid
 * tile it has no click handling. Its selection observer has an empty body, so selection changes
 * reach no view here.
 */
package com.norletor.mahak.module.content.ui.view.downloaded

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import base.BaseItemView
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.request.target
import design.R
import app.content.model2.Content
import org.jetbrains.anko.imageResource
import widget.RoundImageView

/**
 * UI for a downloaded content item shown in the linear list.
 */
class ItemDownloadedLinearUI protected constructor() : BaseItemView(null, 0, 0) {

    /**
     * Nullable, so getView may return null.
     */
    private var rootView: View? = null

    private lateinit var imgPic: RoundImageView
    private lateinit var imgType: AppCompatImageView
    private lateinit var txtTitle: TextView
    private lateinit var txtAuthor: TextView

    override fun getView(): View? {
        return rootView
    }

    /**
     * Assigning a new item does not detach anything from the previous item's selection holder.
     */
    var content: Content? = null
        set(value) {
            field = value
            // Bind data to views
            if (value == null) {
                // Clear views
                txtTitle.text = ""
                txtAuthor.text = ""
                imgPic.setImageDrawable(null)
                imgType.setImageDrawable(null)
                return
            }
            txtTitle.text = value.title

            // If the first author or its title is missing, txtAuthor is not written and keeps its
            // earlier text. For example, an item with no authors bound after one by a named author
            // still shows that name.
            value.authors?.firstOrNull()?.let { author ->
                author.title?.let { title ->
                    txtAuthor.text = title
                }
            }

            // Load image using Coil
            val imageUrl = value.pic
            SingletonImageLoader.get(imgPic.context).enqueue(
                ImageRequest.Builder(imgPic.context)
                    .data(imageUrl)
                    .target(imgPic)
                    .apply {
                        placeholder(null)
                        crossfade(150)
                    }
                    .build()
            )

            // Observe selection state if activity is available
            (context as? FragmentActivity)?.let { activity ->
                value.isSelected.removeObservers(activity)
                // The removeObservers call just before this clears this item's observers tied to
                // the activity, so repeated binds leave one empty observer.
                value.isSelected.observe(activity) {}
            }

            // Set type indicator
            when (value.type) {
                // Uses the same mapping as the grid tile: 3 and 7 get the default badge, 5 the
                // alternate one, and all others hide it.
                3, 7 -> {
                    imgType.imageResource = R.drawable.icTypeDefault
                    imgType.visibility = View.VISIBLE
                }
                5 -> {
                    imgType.imageResource = R.drawable.icTypeAlternate
                    imgType.visibility = View.VISIBLE
                }
                else -> imgType.visibility = View.GONE
            }
        }

}
