/*
 * Fills one grid cell with a Content item: its title, first author, a thumbnail image and a type
 * icon. setContent stores the item and bindContent writes it into the views. A null item clears
 * the text and both images.
 */
package com.norletor.mahak.module.content.ui.view.contents

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import coil3.request.ImageRequest
import coil3.request.target
import coil3.request.CachePolicy
import app.content.intent.ContentIntentFactory
import app.content.model2.Content
import coil3.SingletonImageLoader as ImageLoader
import dsl.ImageUtils
import base.BaseItemView
import widget.RoundImageView

class ItemContentGridUI protected constructor() : BaseItemView(null, 0, 0) {

    private var content: Content? = null

    private var rootView: View? = null
    private lateinit var imgPic: RoundImageView
    private lateinit var imgType: AppCompatImageView
    private lateinit var txtTitle: TextView
    private lateinit var txtAuthor: TextView

    private fun bindContent(content: Content?) {
        if (content == null) {
            txtTitle.text = ""
            txtAuthor.text = ""
            imgPic.setImageDrawable(null)
            imgType.setImageDrawable(null)
            return
        }

        txtTitle.text = content.title
        // Author text is set from the first author's title. Otherwise it is cleared.
        content.authors?.firstOrNull()?.title?.let {
            txtAuthor.text = it
        } ?: run {
            txtAuthor.text = ""
        }

        content.pic?.let { pic ->
            // Grid items load the thumbnail variant of the picture
            val url = pic.replace("images", "images/thumbnail")
            val loader = ImageLoader.get(imgPic.context)
            val builder = ImageRequest.Builder(imgPic.context).data(url).target(
                imgPic
            )
            // With the memory cache on, a cell rebound to the same thumbnail can reuse the loaded
            // image.
            builder.memoryCachePolicy(CachePolicy.ENABLED)
            loader.enqueue(builder.build())
        } ?: run {
            imgPic.setImageDrawable(null)
        }

        // A value of 0 means the content type has no icon
        val iconRes = ContentIntentFactory.companion.getIconRes(content.type)
        if (iconRes == 0) {
            imgType.visibility = View.GONE
            return
        }
        ImageUtils.setImageResource(imgType, iconRes)
        imgType.visibility = View.VISIBLE
    }

    override fun getView(): View? {
        return rootView
    }

    fun setContent(content: Content?) {
        this.content = content
        bindContent(content)
    }
}
