/*
 * Builds a fixed-width cell with a rounded, bordered square image, a small circular badge over its
 * bottom-end corner, and a title below. A click anywhere on the cell passes the image view and the
 * bound item to the callback, and does nothing while item is null. The class only builds the
 * views, so callers set item and fill imgPic, title and badge themselves.
 */
package com.norletor.mahak.view.content

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.textColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import base.MembersView
import com.norletor.mahak.R
import com.norletor.mahak.model.Content
import dimens.px
import dimens.pxFloat
import extensions.ItemCallback
import extensions.color
import extensions.overrideClick
import margins.applyMargin
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import widget.RoundedFrameLayout
import styling.setStyleDefault

class ItemContentUI(
    context: Context,
    imageSize:Int,
    val callback: ItemCallback<Content>
) : MembersView(context) {

    /**
     * The click handler reads this at click time, so reassigning it when a cell is reused changes
     * what the next click reports.
     */
    var item: Content? = null

    val root: LinearLayout
    lateinit var imgPic : ImageView
    lateinit var title: TextView
    lateinit var badge: AppCompatImageView

    init {
        // Despite their names, p2 holds 4 units, p4 holds 6 and p8 holds 8, each converted through
        // px.
        val p2 = context.px(4)
        val p4 = context.px(6)
        val p8 = context.px(8)
        val iconSize = context.px(28)
        root = context.verticalLayout {
            // Resolves the theme's selectableItemBackground to a resource id, or 0 if it is
            // absent, and recycles the typed array once it has been read.
            backgroundResource = this.context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackground)).let { a ->
                val res = a.getResourceId(0, 0)
                a.recycle()
                res
            }
            overrideClick {
                item?.let { content -> callback.onItemClick(imgPic, content) }
            }

            ankoView({ RoundedFrameLayout(it) }, 0) {
                radius = this.context.pxFloat(8f)
                frameBackgroundColor = color(R.color.itemBackground)
                setBorderSize(1f)
                borderColor = color(R.color.border_color)
                imgPic = imageView {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }.lparams(imageSize,imageSize)

                // The badge starts hidden and uses the white circle shape with uneven padding: p4
                // at start and top, p8 at end and bottom.
                badge = ankoView({ appCompatImageView(it, null, 0, R.drawable.shape_circle_white) }, 0) {
                    supportImageTintList = ColorStateList.valueOf(badgeColor)
                    setPaddingRelative(p4, p4, p8, p8)
                    isVisible = false
                }.lparams(iconSize, iconSize) {
                    gravity = Gravity.END or Gravity.BOTTOM
                    // Negative margins of p2 push the badge 4 units past the end and bottom edges
                    // of the rounded frame.
                    marginEnd = -p2
                    bottomMargin = -p2
                }

            }.lparams(imageSize, imageSize)

            title = textView {
                padding = p4
                setStyleDefault()
                ellipsize = TextUtils.TruncateAt.END
                textColorRes = R.color.item_text_color
            }.lparams(wrapContent, wrapContent)
        }
        // The cell is exactly imageSize wide, matching the image, so the title is limited to that
        // width, and applyMargin adds 4 units around the cell.
        root.layoutParams = ViewGroup.MarginLayoutParams(imageSize, wrapContent).apply {
            applyMargin(root.context.px(4))
        }
    }

    override val rootView: View get() = root
}
