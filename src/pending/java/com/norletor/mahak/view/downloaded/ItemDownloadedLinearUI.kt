/*
 * Builds one list row for a downloaded item: an 80dp rounded image with a select badge, and a
 * title and subtitle in a column that fills the rest of the width. Selection works through the
 * LiveData returned by content.isSelected(). Taps and long presses set its value, and observer
 * copies each value it receives onto root.isSelected after telling the callback. A long press
 * selects only when nothing is selected yet. Once something is selected, taps toggle items in or
 * out. A row with null content ignores clicks, and its observer shows it as unselected.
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
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import w1.b14

class ItemDownloadedLinearUI(ctx: Context, val callback: DownloadedCallback) : MembersView(ctx) {
    var content: SelectableContent? = null

    /**
     * The handler gets non-null value and content, and it reports the content to
     * onSelectionChanged before root.isSelected follows the value. A null content makes let return
     * null, so the explicit check clears the selected look. A null value does the same in the else
     * branch.
     */
    var observer = LinearSelectionObserver { b ->
        if (b != null) {
            val result = content?.let { content ->
                callback.onSelectionChanged(content)
                b.thenUnit { root.isSelected = true }.otherwiseUnit { root.isSelected = false }
            }
            if (result == null) {
                root.isSelected = false
            }
        } else {
            root.isSelected = false
        }
    }

    lateinit var image: RoundedImageView
    lateinit var selectIcon: AppCompatImageView
    lateinit var titleView: TextView
    lateinit var subtitleView: TextView
    val root: LinearLayout

    init {
        val edge5 = ctx.dip(4)
        val edge8 = ctx.dip(6)
        val edge10 = ctx.dip(8)
        val iconSize = ctx.dip(28)
        // The image box is a fixed 80dp square, unlike the grid card, whose image height comes
        // from its caller.
        val imgSize = ctx.dip(80)

        val cardDrawable = ctx.roundDrawable {
            setFillColorResource(R.color.button_action10_state_color)
            setRoundRadius(ctx.dpToPx(4f))
            strokeWidth = ctx.dpToPx(1.5f)
            setStrokeColorResource(R.color.button_action3_state_color)
        }

        root = ctx.linearLayout {
            // One rounded drawable serves as both the ripple content and its mask, which confines
            // the ripple to the card shape. The !! throws if no ripple colour was set.
            background = RippleDrawable(cardDrawable.rippleColor!!, cardDrawable, cardDrawable)
            gravity = Gravity.CENTER_VERTICAL
            // The 8dp padding on every side keeps the 80dp image inside the 96dp row height set
            // below.
            applyPadding(dip(8))
            // When the item is already selected, a tap clears it. When it is not, the tap selects
            // it only if the callback counts at least one selected item, so taps alone never start
            // selection mode. A null LiveData value ignores the tap.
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
            // The handler returns true only when it selects from a count of 0. When it returns
            // false, Android performs an ordinary click on release, so in selection mode a long
            // press behaves like a tap.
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
                    // The badge's 28dp box has 6dp of padding at the start and top and 8dp at the
                    // end and bottom, leaving a circle of about 14dp.
                    setPaddingRelative(edge8, edge8, edge10, edge10)
                }.lparams(iconSize, iconSize) {
                    gravity = Gravity.END or Gravity.BOTTOM
                    // The 4dp negative margins let the badge hang over the image's end and bottom
                    // edges.
                    marginEnd = -edge5
                    bottomMargin = -edge5
                }
            }.lparams(imgSize, imgSize)
            verticalLayout {
                // 8dp of padding separates the text from the image and from the row's end edge.
                padding = edge10
                titleView = textView {
                    b14()
                    ellipsize = TextUtils.TruncateAt.END
                }.lparams(wrapContent, wrapContent)
                subtitleView = textView {
                    b14()
                    setTextColorResource(R.color.blueGray4)
                    ellipsize = TextUtils.TruncateAt.END
                }.lparams(wrapContent, wrapContent)
            }.lparams(0, wrapContent, 1f) // takes the width left beside the image
        }.apply {
            // The fixed height is 96dp: the 80dp image plus 8dp of padding at the top and 8dp at
            // the bottom.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, dip(96))
        }
    }

    override fun getRootView(): View {
        return root
    }

    /**
     * Adapts a Kotlin lambda to the Observer interface. Each value, null included, goes to the
     * handler unchanged.
     */
    class LinearSelectionObserver(private val handler: (Boolean?) -> Unit) : Observer<Boolean> {
        override fun onChanged(b: Boolean?) {
            handler(b)
        }
    }
}
