/*
 * Builds one grid card for a downloaded item: a rounded image with a small select badge in its
 * bottom corner, then a title and a subtitle. Selection state lives in the LiveData returned by
 * content.isSelected(). Taps and long presses write to that LiveData, and observer turns each
 * value it receives into root.isSelected and reports it to the callback. A long press starts
 * selection only when nothing is selected yet. After that, taps toggle items while at least one
 * stays selected. While content is null, clicks do nothing and observer clears the card's selected
 * look.
 */
package com.norletor.mahak.view.downloaded

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.applyPadding
import androidx.activity.setTextColorResource
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import dimens.dpToPx
import drawable.roundDrawable
import com.norletor.mahak.R
import com.norletor.mahak.model.SelectableContent
import d6.DownloadedCallback
import dj.color
import extensions.onClick
import dj.onLongClick
import base.MembersView
import widget.RoundedFrameLayout
import widget.RoundedImageView
import nc.otherwiseUnit
import nc.thenUnit
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import w1.b14

class ItemDownloadedGridUI(ctx: Context, imgHeight: Int, val callback: DownloadedCallback) :
    MembersView(ctx) {
    var content: SelectableContent? = null

    /**
     * With a non-null value and content set, onSelectionChanged runs first and then
     * root.isSelected follows the value. When the value is null, or content is null so let yields
     * null, the card is shown as unselected.
     */
    var observer = object : Observer<Boolean> {
        override fun onChanged(b: Boolean?) {
            if (b != null) {
                val result = content?.let { content ->
                    callback.onSelectionChanged(content)
                    b.thenUnit { root.isSelected = true }.otherwiseUnit { root.isSelected = false }
                }
                if (result != null) {
                    return
                }
            }
            root.isSelected = false
        }
    }

    lateinit var image: RoundedImageView
    lateinit var selectIcon: AppCompatImageView
    lateinit var titleView: TextView
    lateinit var subtitleView: TextView
    val root: LinearLayout

    init {
        // The names do not match the sizes. edge5 is 4dp, edge8 is 6dp and edge10 is 8dp; the
        // badge padding and overhang below use these sizes.
        val edge5 = ctx.dip(4)
        val edge8 = ctx.dip(6)
        val edge10 = ctx.dip(8)
        val iconSize = ctx.dip(28)

        val cardDrawable = ctx.roundDrawable {
            setFillColorResource(R.color.button_action10_state_color)
            setRoundRadius(ctx.dpToPx(4f))
            strokeWidth = ctx.dpToPx(1.5f)
            setStrokeColorResource(R.color.button_action3_state_color)
        }

        root = ctx.verticalLayout {
            // The same rounded drawable is both the content and the mask, so the ripple stays
            // inside the rounded card. The !! throws if roundDrawable produced no ripple colour.
            background = RippleDrawable(cardDrawable.rippleColor!!, cardDrawable, cardDrawable)
            // The 1.5dp padding equals the stroke width, so the children sit inside the border
            // rather than over it.
            padding = dip(1.5f)
            // A selected item is deselected. An unselected item is selected only when the callback
            // already counts at least one selection. A null LiveData value makes the tap do
            // nothing.
            onClick {
                content?.let { content ->
                    content.isSelected().value?.let { selected ->
                        selected.thenUnit { content.isSelected().value = false }
                            .otherwiseUnit {
                                if (callback.getSelectedCount() > 0) {
                                    content.isSelected().value = true
                                }
                            }
                    }
                }
            }
            // The long press returns true only when it starts selection from a count of 0. It
            // returns false otherwise, and Android then delivers the release as a normal click, so
            // a long press during selection mode acts like a tap.
            onLongClick {
                content?.let { content ->
                    if (callback.getSelectedCount() == 0) {
                        content.isSelected().value = true
                        return@onLongClick true
                    }
                }
                return@onLongClick false
            }
            ankoView({ RoundedFrameLayout(it) }, theme = 0) {
                setRadius(context.dpToPx(4f))
                setFrameBackgroundColor(color(R.color.itemBackground))
                setBorderSize(1f)
                setBorderColor(color(R.color.border_color))

                image = ankoView({ RoundedImageView(it) }, theme = 0) {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    setRadius(context.dpToPx(4f))
                }.lparams(matchParent, matchParent)

                selectIcon = ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    setImageResource(R.drawable.shape_circle_white)
                    supportImageTintList = ColorStateList.valueOf(tintColor)
                    // The badge's 28dp box gets 6dp of padding on the start and top and 8dp on the
                    // end and bottom. This leaves the circle about 14dp across.
                    setPaddingRelative(edge8, edge8, edge10, edge10)
                }.lparams(iconSize, iconSize) {
                    gravity = Gravity.END or Gravity.BOTTOM
                    // The 4dp negative margins push the badge past the frame's end and bottom
                    // edges.
                    marginEnd = -edge5
                    bottomMargin = -edge5
                }
            }.lparams(matchParent, imgHeight)
            titleView = textView {
                b14()
                ellipsize = TextUtils.TruncateAt.END
                applyPadding(edge5)
            }.lparams(wrapContent, wrapContent)
            subtitleView = textView {
                b14()
                setTextColorResource(R.color.blueGray4)
                // The size is set after b14(), so 14sp wins over any size that call applies.
                textSize = 14f
                ellipsize = TextUtils.TruncateAt.END
                applyPadding(edge5)
            }.lparams(wrapContent, wrapContent)
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent).apply {
                // A 4dp margin on every side leaves 8dp between neighbouring cards.
                margin = dip(4)
            }
        }
    }

    override fun getRootView(): View {
        return root
    }
}
