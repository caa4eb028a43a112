/*
 * Shows one downloaded Content as a grid tile, and turns taps into either a selection change or an
 * open request on the shared ItemListener. The init block builds the tile once: a rounded image
 * frame with a type badge, then a title line and an author line. The content setter rebinds that
 * tile each time an item is assigned. Clicks and long clicks change the item's isSelected holder
 * depending on callback.viewType. selectionListener watches that holder, reports each change
 * through callback.onItemSelected, and copies it into the root view's selected state, which the
 * background's color list turns into the accent fill.
 */
package com.norletor.mahak.module.content.ui.view.downloaded

import app.adapter.ItemListener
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
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import base.BaseItemView
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.request.target
import com.norletor.mahak.core.data.model.SelectableItem
import design.R
import drawable.ShapeBuilder
import drawables.rippleDrawable
import app.content.model2.Content
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import extensions.colorOf
import util.ifTrue
import extensions.onClick
import util.otherwise
import widget.RoundImageView
import widget.RoundedFrameLayout

/**
 * UI for a downloaded content item shown in the grid list.
 */
class ItemDownloadedGridUI(
    context: Context,
    private val imageSize: Int,
    val callback: ItemListener
) : BaseItemView(context) {

    /**
     * Built once in init and returned by getView; the tile's selected state is set on this view.
     */
    private val rootView: View

    /**
     * These four views are assigned inside init while the layout is built, so nothing may read
     * them before construction finishes.
     */
    private lateinit var imgPic: RoundImageView
    private lateinit var txtTitle: TextView
    private lateinit var txtAuthor: TextView
    private lateinit var imgType: AppCompatImageView

    override fun getView(): View {
        return rootView
    }

    /**
     * A click on an unbound tile, or on an item whose selection value is null, does nothing. A
     * selected item is deselected, and any other goes to selectOrOpen.
     */
    private fun onItemClick(view: View) {
        content?.let { item ->
            (item.isSelected.value as Boolean?)?.let { isSelected ->
                isSelected.ifTrue { deselectItem(item) }.otherwise { selectOrOpen(item) }
            }
        }
    }

    private fun deselectItem(content: Content) {
        content.isSelected.value = false
    }

    /**
     * With a positive viewType a click only selects the item. With zero or a negative value it
     * passes the image view and item to callback.bindView instead, so viewType 1 selects while
     * viewType 0 opens.
     */
    private fun selectOrOpen(content: Content) {
        if (callback.viewType > 0) {
            content.isSelected.value = true
        } else {
            callback.bindView(imgPic, content)
        }
    }

    /**
     * A long press starts selection only when viewType is exactly 0, and returns true to consume
     * the event. Otherwise it returns false, which leaves the long press unhandled.
     */
    private fun onItemLongClick(view: View): Boolean {
        val item: SelectableItem? = content
        if (item != null && callback.viewType == 0) {
            item.isSelected.value = true
            return true
        }
        return false
    }

    /**
     * The initializer writes the backing field directly, so the setter runs only on later
     * assignments, after init has created the views.
     */
    var content: Content? = null
        set(value) {
            // Detaching from the previous item first stops a reused tile from reacting to that
            // item's selection changes.
            field?.isSelected?.removeObserver(selectionListener)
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

            // Only the first author's title is shown. With no author or no title, txtAuthor is
            // cleared.
            txtAuthor.text = value.authors?.firstOrNull()?.title ?: ""

            // Load image using Coil
            val imageUrl = value.pic
            // The request targets imgPic, so the loaded image is written into that view. No
            // placeholder is shown, and a 150 ms crossfade runs when the image arrives.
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
                // The removeObservers call just before this clears the observers tied to this
                // activity on the new item, so binding the same item again leaves a single
                // selectionListener.
                value.isSelected.observe(activity, selectionListener)
            }

            // Set type indicator
            when (value.type) {
                // Codes 3 and 7 share the default badge and 5 gets the alternate one. Any other
                // code hides the badge with GONE.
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

    /**
     * A single shared instance, so the setter can remove exactly this observer from the previous
     * item. Each emitted value arrives as Any and is cast to Boolean.
     */
    private val selectionListener = object : Observer<Any> {
        override fun onChanged(t: Any) {
            onSelectedChanged(t as Boolean)
        }

        fun onSelectedChanged(isSelected: Boolean) {
            this@ItemDownloadedGridUI.content?.let { content ->
                callback.onItemSelected(content)
                // Setting the root's selected flag makes the background's ColorStateList match its
                // state_selected entry, which paints the accent fill.
                getView().isSelected = isSelected
            }
        }
    }

    init {
        // This 4dp value is reused for the text padding and, negated, as the badge's offset.
        val padding = context.dip(4)

        rootView = context.verticalLayout {
            background = rippleDrawable {
                this@ItemDownloadedGridUI.applyRippleStyle(this@verticalLayout, this)
            }
            val borderWidth = dip(1.5F)
            // The padding equals the 1.5dp stroke set in applyRippleStyle, so the children sit
            // inside the border instead of covering it.
            setPadding(borderWidth, borderWidth, borderWidth, borderWidth)

            // Set up click listeners using extension functions
            onClick {
                this@ItemDownloadedGridUI.onItemClick(it)
            }
            setOnLongClickListener {
                this@ItemDownloadedGridUI.onItemLongClick(it)
            }

            // The image frame fills the width and is imageSize tall. Its 4dp corner radius matches
            // the image and the background shape.
            ankoView({ RoundedFrameLayout(it) }, 0) {
                setRadius(this.context.dip(4.0F))
                backgroundColor = colorOf(this, R.color.imagePlaceholder)
                setBorderSize(1.0F)
                setBorderColor(colorOf(this, R.color.imageBorder))

                imgPic = ankoView({ RoundImageView(it) }, 0) {
                    scaleType =
                        ImageView.ScaleType.CENTER_CROP
                    setRadius(this.context.dip(4.0F))
                }.lparams(matchParent, matchParent)

                imgType = ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                    backgroundResource = R.drawable.bgTypeBadge
                    supportImageTintList =
                        ColorStateList.valueOf(this@ItemDownloadedGridUI.accentColor())
                    // End and bottom padding are 2dp larger than start and top, which moves the
                    // icon slightly toward the top-start corner of the 28dp badge.
                    val iconPadding = context.dip(6)
                    setPaddingRelative(
                        iconPadding,
                        iconPadding,
                        context.dip(8),
                        context.dip(8)
                    )
                }.apply {
                    // The margins of padding times -1, that is -4dp, push the 28dp badge 4dp past
                    // the frame's bottom and end edges.
                    layoutParams = FrameLayout.LayoutParams(context.dip(28), context.dip(28)).apply {
                        gravity = Gravity.BOTTOM or Gravity.END
                        setMarginEnd(padding.times(-1))
                        bottomMargin = padding.times(-1)
                    }
                }

            }.lparams(width = matchParent, height = imageSize)

            // Both text lines are single-line and cut with an ellipsis at the end. Only the author
            // line gets the secondary color and 14sp size.
            txtTitle = ankoView({ AppCompatTextView(it) }, 0) {
                singleLine = true
                ellipsize = TextUtils.TruncateAt.END

                horizontalPadding = padding
            }.lparams(wrapContent, wrapContent)

            txtAuthor = ankoView({ AppCompatTextView(it) }, 0) {
                singleLine = true
                ellipsize = TextUtils.TruncateAt.END

                textColorResource = R.color.textSecondary
                textSize = 14F

                horizontalPadding = padding
            }.lparams(wrapContent, wrapContent)

        }.apply {
            // The tile fills the cell width with a 4dp gap on each side, and its height wraps the
            // image plus the two text lines.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent).apply {
                horizontalMargin = dip(4)
            }
        }
    }

    /**
     * The selected state is listed first because a ColorStateList uses the first entry that
     * matches, and the empty state set matches every state. In reverse order the accent color
     * would never show. The 4dp corner and 1.5dp stroke match the frame radius and the root
     * padding.
     */
    private fun applyRippleStyle(view: _LinearLayout, shape: ShapeBuilder) {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf()
        )
        val colors = intArrayOf(
            accentColor(),
            colorOf(view, R.color.itemBackground)
        )
        shape.setFillColor(ColorStateList(states, colors))
        shape.cornerRadius(view.context.dip(4F))
        shape.strokeWidth(view.context.dip(1.5F))
        shape.strokeColor(R.color.primary)
    }
}
