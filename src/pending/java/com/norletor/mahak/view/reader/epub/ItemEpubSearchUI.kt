/*
 * Builds one clickable row of the search results as a vertical stack. A text snippet of up to
 * three lines sits above a smaller single-line location label in the blueGray5 colour. The caller
 * fills snippetText and locationText and must set search before the row is tapped, since the click
 * listener passes it to onItemClick.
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
import builders.UriStringBuilder
import com.norletor.mahak.R
import com.norletor.mahak.model.EpubSearch
import base.MembersView
import dimens.DpConverter
import formatting.StringFormatter
import hierarchy.ViewHierarchy
import layouts.LinearContainer
import layouts.LinearLayoutFactories
import layouts.ViewFactories

class ItemEpubSearchUI(context: Context, val onItemClick: (EpubSearch) -> Unit) :
    MembersView(context) {
    var snippetText: TextView
    var locationText: TextView
    val rootLayout: LinearLayout
    /**
     * Reading this before any result is bound throws UninitializedPropertyAccessException, so a
     * tap on an unbound row fails.
     */
    lateinit var search: EpubSearch

    init {
        val padding = DpConverter.dpToPx(context, 8)
        val layout = LinearLayoutFactories.VERTICAL_LAYOUT(ViewHierarchy.wrapContext(context, 0)) as LinearContainer
        // Resolves selectableItemBackground from the theme for touch feedback and releases the
        // TypedArray right after reading it.
        val backgroundAttr = layout.context.obtainStyledAttributes(
            intArrayOf(R.attr.selectableItemBackground)
        )
        val backgroundResource = backgroundAttr.getResourceId(0, 0)
        backgroundAttr.recycle()
        layout.setBackgroundResource(backgroundResource)
        layout.gravity = Gravity.CENTER
        o_2.X(layout, DpConverter.dpToPx(layout.context, 8))
        o_2.e0(layout, DpConverter.dpToPx(layout.context, 4))
        // search is looked up at tap time, so a row reused for another result reports the new one.
        layout.setOnClickListener {
            onItemClick(search)
        }

        val textViewFactory = ViewFactories.TEXT_VIEW
        val snippetView = UriStringBuilder.createChild(layout, 0, textViewFactory) as TextView
        // Snippets longer than three lines end in an ellipsis, which caps the row's height.
        snippetView.maxLines = 3
        snippetView.ellipsize = TextUtils.TruncateAt.END
        ViewHierarchy.addView(layout, snippetView)
        // MATCH_PARENT width wraps the snippet at the row's full width.
        LinearContainer.setChildSize(
            snippetView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        snippetText = snippetView

        val locationView = UriStringBuilder.createChild(layout, 0, textViewFactory) as TextView
        locationView.maxLines = 1
        locationView.setPadding(padding, padding, padding, padding)
        // 14 is in sp, because the textSize setter uses scaled pixels.
        locationView.textSize = 14F
        o_2.b0(locationView, R.color.blueGray5)
        ViewHierarchy.addView(layout, locationView)
        val locationParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // This child gravity overrides the container's CENTER, so the label sits at the start edge
        // while the snippet spans the row.
        locationParams.gravity = Gravity.START
        locationView.layoutParams = locationParams
        locationText = locationView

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
