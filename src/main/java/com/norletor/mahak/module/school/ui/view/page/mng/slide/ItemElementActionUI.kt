/*
 * Draws one row: a 56dp cropped picture, a title and subtitle column, and a clear icon that calls
 * onRemove. The views are assigned inside the rootView initializer at construction, and the
 * property setters write into them, so the properties can only be set once the object is built.
 */
package com.norletor.mahak.module.school.ui.view.page.mng.slide

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import base.BaseItemView
import coil3.load
import coreres.R as CoreR
import org.jetbrains.anko.*

// Used by ActivitySetSlideUI: the page item a slide's tap action points at (picture, title,
// description), with a button that drops it.

class ItemElementActionUI(context: Context, private val onRemove: () -> Unit) : BaseItemView(context) {
    private lateinit var txtTitle: TextView
    private lateinit var txtSubtitle: TextView
    private lateinit var imgPic: ImageView

    var title: String? = null
        set(value) { field = value; txtTitle.text = value }
    // An empty or null subtitle is hidden, leaving the title alone in the column.
    var subtitle: String? = null
        set(value) { field = value; txtSubtitle.text = value; txtSubtitle.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE }
    var imageUrl: String? = null
        set(value) { field = value; imgPic.load(value) }

    private val rootView: View = context.linearLayout {
        gravity = Gravity.CENTER_VERTICAL
        imgPic = imageView { scaleType = ImageView.ScaleType.CENTER_CROP }.lparams(dip(56), dip(56))
        verticalLayout {
            txtTitle = textView { textSize = 14f }
            txtSubtitle = textView { textSize = 12f; textColorResource = CoreR.color.theme_low_q }
        }.lparams(0, wrapContent, 1f) { horizontalMargin = dip(8) }
        // Only reports the tap; the row does not remove itself, the owner of onRemove must.
        imageView(CoreR.drawable.ic_clear) { setPadding(dip(8), dip(8), dip(8), dip(8)); setOnClickListener { onRemove() } }
            .lparams(wrapContent, wrapContent)
    }.apply { layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent) }

    override fun getView(): View = rootView
}
