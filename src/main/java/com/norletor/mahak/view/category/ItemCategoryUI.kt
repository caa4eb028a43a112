/*
 * Builds one category row in code: a 72dp frame with a background drawable, a full-size picture
 * and a white title placed at the start and centered vertically. The owner supplies the category,
 * position and listener through setters. A click reports the current category and stored position,
 * and it does nothing while the category is null. setCategory binds right away: null clears the
 * title and picture, otherwise the picture loads with Coil using a crossfade and rounded corners.
 */
package com.norletor.mahak.view.category

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import coil3.load
import coil3.request.crossfade
import coil3.request.transformations
import coil3.transform.RoundedCornersTransformation
import click.ItemClickListener
import res.Drawables
import resources.Styles
import com.norletor.mahak.model.Category
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.wrapContent
import base.BaseItemView

class ItemCategoryUI(context: Context) : BaseItemView(context) {

    private var category: Category? = null
    /**
     * Stays 0 until setPosition is called, so clicks report 0 for a row whose position was never
     * set.
     */
    private var position: Int = 0
    private var listener: ItemClickListener<Category>? = null

    private lateinit var imgPic: ImageView
    private lateinit var txtTitle: TextView

    private val rootView: View

    init {

        val recyclerViewPadding = context.dip(16)

        rootView = context.frameLayout {
            backgroundResource = Drawables.categoryItemBackground
            // The category, listener and position are read when the click happens, so setters
            // called on rebind apply without setting a new click listener; it is the clicked root
            // view.
            setOnClickListener {
                category?.let { cat -> listener?.onItemClick(it, cat, position) }
            }

            imgPic = imageView {

            }.lparams(matchParent, matchParent)

            txtTitle = ankoView({ AppCompatTextView(it) }, 0) {
                textAppearance = Styles.categoryTitleText
                textColor = Color.WHITE
                textSize = 20f
                horizontalPadding = recyclerViewPadding

            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
            }
        }.apply {
            // With 4dp vertical margins, adjacent rows end up 8dp apart, and 16dp horizontal
            // margins inset each row from the list edges.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, dip(72)).apply {
                horizontalMargin = dip(16)
                verticalMargin = dip(4)
            }
        }
    }

    override fun rootView(): View = rootView

    fun setCategory(value: Category?) {
        this.category = value
        bindCategory(value)
    }

    fun setListener(value: ItemClickListener<Category>?) {
        this.listener = value
    }

    fun setPosition(value: Int) {
        this.position = value
    }

    private fun bindCategory(category: Category?) {
        // Clearing both views keeps a reused row from showing the previous title or picture.
        if (category == null) {
            txtTitle.setText(null)
            imgPic.setImageDrawable(null)
        } else {
            txtTitle.setText(category.title)

            // Load the picture with a crossfade and rounded corners
            imgPic.load(category.pic) {
                // The new image fades in over 300 ms.
                crossfade(300)
                placeholder(null)
                // The 8dp radius is converted to pixels and applied to all four corners of the
                // loaded image.
                transformations(RoundedCornersTransformation(context.dip(8f).toFloat()))
            }
        }
    }
}
