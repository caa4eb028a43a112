/*
 * Builds an item card in code with Anko: a square rounded picture with a small content-type badge
 * at its bottom-end corner, and a one-line title under it. setContent stores the item and fills
 * the views at once. setPicIndex only stores the position that is handed back on click. A click
 * passes the picture view, the current item and that position to the listener, and does nothing
 * before an item is set.
 */
package com.norletor.mahak.module.content.ui.view.content

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.config.AttrIds
import base.BaseItemView
import coil3.dispose
import coil3.load
import app.content.intent.ContentIntentFactory
import app.content.model2.Content
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.margin
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import helpers.ColorHelper
import helper.ItemEventListener
import helpers.ViewHelper
import widget.RoundedFrameLayout

/**
 * picSize is in pixels and sets the picture's width and height and the card's width, so the title
 * is cut at the picture's width.
 */
class ItemContentUI(
    context: Context,
    picSize: Int,
    private val callback: ItemEventListener<Content>
) : ItemContentUIBasic(context) {

    /**
     * Position reported with each click; it stays 0 until setPicIndex is called.
     */
    private var picIndex = 0
    private var content: Content? = null
    private lateinit var imgPic: ImageView
    private lateinit var imgType: AppCompatImageView
    private lateinit var txtTitle: TextView

    private val root: View

    init {
        val dip4 = context.dip(4)
        val dip6 = context.dip(6)
        val dip8 = context.dip(8)
        val dip28 = context.dip(28)

        root = context.verticalLayout {
            // selectable item background taken from the theme
            val attrs = this.context.obtainStyledAttributes(intArrayOf(AttrIds.selectableBackground))
            // getResourceId yields 0 when the theme lacks the attribute, and
            // setBackgroundResource(0) then leaves no background. The TypedArray is recycled as
            // soon as the id is read.
            val resourceId = attrs.getResourceId(0, 0)
            attrs.recycle()
            setBackgroundResource(resourceId)

            ViewHelper.onClick(this) {
                if (content != null)
                    callback.onItemClick(imgPic, content!!, picIndex)
            }

            ankoView({ RoundedFrameLayout(it) }, 0) {
                radius = dip(8f)
                backgroundColor = ColorHelper.color(this, ThemeResIds.cardBackground)
                borderSize = 1f
                borderColor = ColorHelper.color(this, ThemeResIds.cardBorder)

                imgPic = imageView {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }.lparams(picSize, picSize)

                // The badge starts hidden, and bindContent shows it only for types that have an
                // icon.
                imgType = ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                    backgroundResource = ImageResourceIds.typeBadgeBackground
                    supportImageTintList = ColorStateList.valueOf(primaryColor())
                    setPaddingRelative(dip6, dip6, dip8, dip8)
                    visibility = View.GONE
                }
                // Negative margins push the 28dp badge 4dp past the bottom and end edges of the
                // picture's frame.
                imgType.layoutParams = FrameLayout.LayoutParams(dip28, dip28).apply {
                    gravity = Gravity.BOTTOM or Gravity.END
                    marginEnd = -dip4
                    bottomMargin = -dip4
                }
            }.lparams(picSize, picSize)

            txtTitle = ankoView({ AppCompatTextView(it) }, 0) {
                setPadding(dip6, dip6, dip6, dip6)
                singleLine = true
                ellipsize = TextUtils.TruncateAt.END
                textColorResource = ThemeResIds.titleText
            }.lparams(wrapContent, wrapContent)
        }

        // Gives the card a 4dp margin on every side.
        root.layoutParams = ViewGroup.MarginLayoutParams(picSize, wrapContent).apply {
            margin = root.dip(4)
        }
    }

    override fun contentView(): View = root

    private fun bindContent(content: Content?) {
        if (content == null) {
            txtTitle.text = ""
            // Cancelling the pending Coil request before clearing the drawable keeps a late result
            // for an earlier item from filling the emptied picture.
            imgPic.dispose()
            imgPic.setImageDrawable(null)
            imgType.visibility = View.GONE
            return
        }

        txtTitle.text = content.title

        val pic = content.pic
        // No placeholder drawable is given, so none is shown while the picture loads.
        imgPic.load(pic) {
            placeholder(null as coil3.Image?)
        }

        val type = ContentIntentFactory.companion.getIconRes(content.type)
        // An icon id of 0 means no resource, so types without an icon hide the badge instead of
        // showing an empty one.
        if (type == 0) {
            imgType.visibility = View.GONE
        } else {
            imgType.setImageResource(type)
            imgType.visibility = View.VISIBLE
        }
    }

    fun setPicIndex(index: Int) {
        this.picIndex = index
    }

    fun setContent(value: Content?) {
        content = value
        bindContent(value)
    }
}
