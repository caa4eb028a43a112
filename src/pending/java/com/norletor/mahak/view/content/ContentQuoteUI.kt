/*
 * Builds a quotes section: a coloured column with a header row (a title and a hidden show-all
 * label) above a horizontal quote list, followed by a 6 dp bottom shadow. A QuoteAdapter is
 * created over the items list with the item callback and set to stable ids before the list is
 * built and attached to it. The nullable quote source is only passed to the show-all click
 * listener, and showAllView is kept so that label can be shown later.
 */
package com.norletor.mahak.view.content

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.ContentUI
import com.norletor.mahak.R
import dimens.dp
import helpers.setClickHandler
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import quotes.QuoteAdapter
import quotes.QuoteItemCallback

/**
 * quoteItems may be null and goes only to QuoteShowAllClick; itemCallback goes only to the
 * adapter.
 */
class ContentQuoteUI(
    context: Context,
    quoteItems: QuoteItemsSource?,
    itemCallback: QuoteItemCallback
) : ContentUI(context) {

    /**
     * Handed to the adapter at construction; the list shows whatever the adapter reads from it.
     */
    val items = ArrayList<Any>()

    var adapter: QuoteAdapter
    lateinit var showAllView: TextView

    override val rootView: LinearLayout

    init {
        val margin8 = context.dp(8)
        val margin16 = context.dp(16)
        val margin24 = context.dp(24)

        adapter = QuoteAdapter(context, items, itemCallback)
            .apply {
                setHasStableIds(true)
            }

        rootView = context.verticalLayout {

            verticalLayout {
                backgroundColorResource = R.color.quote_bg
                verticalPadding = margin24

                frameLayout {

                    horizontalPadding = this.context.dp(24)
                    textView {

                        textAppearance = R.style.TextViewAppearance_Toolbar
                        textResource = R.string.cafe_book_quote_title

                    }.lparams(width = wrapContent, height = wrapContent) {
                        gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    }
                    // Starts GONE, so the section shows only the title until this label is made
                    // visible.
                    showAllView = textView {
                        textResource = R.string.cafe_book_quote_show_all
                        textColorResource = R.color.blueGray4
                        visibility = View.GONE
                        textSize = 20f

                        setClickHandler(QuoteShowAllClick(quoteItems))
                    }.lparams(width = wrapContent, height = wrapContent) {

                        gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    }
                }.lparams(width = matchParent, height = wrapContent)

                // A horizontal LinearLayoutManager scrolls the quotes sideways; a change duration
                // of zero makes item changes switch without a cross-fade.
                ankoView({ RecyclerView(it, null) }, theme = 0) {
                    layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    itemAnimator = DefaultItemAnimator().apply { changeDuration = 0 }
                    // With 8 dp side padding and clipToPadding off, the first and last quotes
                    // start 8 dp in from the edges, but items still draw into the padding while
                    // scrolling.
                    horizontalPadding = margin8
                    clipToPadding = false
                    // Tells RecyclerView that adapter changes do not alter its own size, so it
                    // does not request a new layout of itself on each change.
                    setHasFixedSize(true)
                    // The label selects this class's adapter; a bare adapter here would be the
                    // RecyclerView's own property.
                    adapter = this@ContentQuoteUI.adapter
                    overScrollMode = View.OVER_SCROLL_NEVER
                }.lparams(width = matchParent, height = wrapContent) {
                    topMargin = margin16
                    bottomMargin = margin16
                }
            }.lparams(width = matchParent, height = wrapContent)

            // The shadow strip is a sibling placed after the coloured column, so it draws just
            // below the section, outside its padding.
            view {
                backgroundResource = R.drawable.bg_shadow_bottom
            }.lparams(width = matchParent, height = this.context.dp(6))
        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }

}
