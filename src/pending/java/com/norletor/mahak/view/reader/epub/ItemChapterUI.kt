/*
 * Builds one clickable row of the chapter list. The row holds a small circular marker that starts
 * hidden, a one-line title that takes the width left over, and a detail text aligned to the end.
 * The three views are public fields for the caller to fill, and chapter must be set before the row
 * is tapped, because the click listener passes it to onItemClick. getContentView returns the
 * finished row.
 */
package com.norletor.mahak.view.reader.epub

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.o_2
import androidx.appcompat.widget.AppCompatImageView
import com.norletor.mahak.R
import com.norletor.mahak.model.EpubChapter
import base.MembersView
import creation.ChildViewFactory
import dimens.DpConverter
import formatting.StringFormatter
import hierarchy.ViewHierarchy
import layouts.FrameContainer
import layouts.LinearContainer
import layouts.ViewFactories
import dsl.ViewGroupFactories
import shapes.ShapeDrawables

class ItemChapterUI(context: Context, val onItemClick: (EpubChapter) -> Unit) :
    MembersView(context) {
    var iconView: AppCompatImageView
    var titleView: TextView
    var detailView: TextView
    val rootLayout: LinearLayout
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so a tap on
     * a row that was never bound fails.
     */
    lateinit var chapter: EpubChapter

    init {
        val pad5 = DpConverter.dpToPx(context, 9)
        val layout = ViewGroupFactories.LINEAR_LAYOUT(ViewHierarchy.wrapContext(context, 0)) as LinearContainer
        // Resolves the theme's selectableItemBackground to a resource id so the row shows touch
        // feedback; the TypedArray is recycled straight after reading, and a missing attribute
        // yields 0, which clears the background.
        val backgroundAttr = layout.context.obtainStyledAttributes(
            intArrayOf(R.attr.selectableItemBackground)
        )
        val backgroundResource = backgroundAttr.getResourceId(0, 0)
        backgroundAttr.recycle()
        layout.setBackgroundResource(backgroundResource)
        layout.gravity = Gravity.CENTER_VERTICAL
        o_2.X(layout, DpConverter.dpToPx(layout.context, 10))
        o_2.e0(layout, DpConverter.dpToPx(layout.context, 4))
        // chapter is read when the tap happens, not when the row is built, so binding a new
        // chapter changes what the listener reports.
        layout.setOnClickListener {
            onItemClick(chapter)
        }

        // Circular marker, hidden by default
        val icon = AppCompatImageView(
            ViewHierarchy.wrapContext(ViewHierarchy.contextOf(layout), 0),
            null,
            0
        )
        icon.background = ShapeDrawables.circleDrawable(icon) {
            color(R.color.colorPrimaryAdault)
        }
        // GONE takes no space, so the title frame starts at the row's edge until a caller makes
        // the marker visible.
        icon.visibility = View.GONE
        ViewHierarchy.addView(layout, icon)
        // Equal width and height keep the marker square, so the circle background draws as a
        // circle rather than an oval.
        LinearContainer.setChildSize(icon, pad5, pad5)
        iconView = icon

        // Title sits in a frame that takes the remaining width
        val frame = androidx.activity.result.c_2.b(layout, 0, ViewGroupFactories.FRAME_LAYOUT) as FrameContainer
        val textViewFactory = ViewFactories.TEXT_VIEW
        val title = ChildViewFactory.createChild(frame, 0, textViewFactory) as TextView
        // One line plus END ellipsize cuts a long title with an ellipsis instead of wrapping it
        // and making the row taller.
        title.maxLines = 1
        title.ellipsize = TextUtils.TruncateAt.END
        ViewHierarchy.addView(frame, title)
        FrameContainer.setChildSize(
            title,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        titleView = title
        ViewHierarchy.addView(layout, frame)
        // A width of 0 with weight 1 gives the frame all the space left after the marker and the
        // detail are measured, so the detail text is never pushed off the row.
        val frameParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F)
        frameParams.marginEnd = DpConverter.dpToPx(layout.context, 8)
        frame.layoutParams = frameParams

        val detail = textViewFactory(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(layout), 0)) as TextView
        // The 48dp minimum width keeps the end-aligned detail column the same width in every row,
        // so short values such as "3" and "12" line up.
        detail.minWidth = DpConverter.dpToPx(detail.context, 48)
        detail.gravity = Gravity.END
        ViewHierarchy.addView(layout, detail)
        LinearContainer.setChildSize(
            detail,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        detailView = detail

        ViewHierarchy.addToContext(context, layout)
        StringFormatter.applyLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            layout
        )
        rootLayout = layout
    }

    override fun getContentView(): View {
        return rootLayout
    }
}
