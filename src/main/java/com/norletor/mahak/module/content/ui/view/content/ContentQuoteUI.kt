/*
 * Builds a quotes section in code: a card with a title row and "show all" link over a horizontal
 * list of Notation items fed by QuoteAdapter, followed by a bottom shadow strip. The whole section
 * starts hidden, and updateQuotes shows it only when given a non-empty list, refilling the list
 * shared with the adapter in place. bindNotation sends one changed item to the adapter as a
 * payload without touching that list. Item callbacks go through the QuoteCallback passed to the
 * adapter, and the link calls openPage.
 */
package com.norletor.mahak.module.content.ui.view.content

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseItemView
import layout.ViewFactory
import layouts.ColumnLayout
import layouts.ContainerView
import org.jetbrains.anko.*
import org.jetbrains.anko.internals.AnkoInternals
import app.content.model2.Notation
import app.quote.ui.QuoteAdapter
import app.quote.ui.QuoteCallback
import app.base.ui.ImageResourceIds
import app.base.ui.StyleResIds
import app.base.ui.ThemeResIds
import app.base.ui.StringResourceIds
import helpers.ViewHelper

class ContentQuoteUI (
    context: Context,
    openPage: () -> Unit,
    itemCallback: QuoteCallback
) : BaseItemView(context) {
    private val quotes = ArrayList<Notation>()
    /**
     * Kotlin runs property initializers in declaration order, so quotes must stay declared above
     * this line or the adapter would receive null. Stable ids are set here, before the adapter is
     * attached in init.
     */
    private val quotesAdapter = QuoteAdapter(context, quotes, itemCallback).apply { setHasStableIds(true) }
    private lateinit var txtShowAll: TextView
    private val rootView: View

    init {
        val smallPadding = context.dip(8)
        val mediumPadding = context.dip(16)
        val largePadding = context.dip(24)

        val root: ColumnLayout = ViewFactory.VERTICAL_LAYOUT(AnkoInternals.wrapContextIfNeeded(context, 0))
        // The whole section, shadow strip included, takes no space until updateQuotes gets at
        // least one quote.
        root.visibility = View.GONE

        val card: ColumnLayout = ViewFactory.VERTICAL_LAYOUT(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(root), 0))
        card.backgroundColorResource = ThemeResIds.quotesBackground
        card.verticalPadding = largePadding

        val headerLayout: ContainerView = ViewFactory.FRAME_LAYOUT(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(card), 0))
        headerLayout.horizontalPadding = headerLayout.context.dip(24)
        val txtTitle = AppCompatTextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(headerLayout), 0))
        txtTitle.textAppearance = StyleResIds.title
        txtTitle.textResource = StringResourceIds.quotesTitle
        AnkoInternals.addView(headerLayout, txtTitle)
        txtTitle.layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }
        val txtShowAllView = AppCompatTextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(headerLayout), 0))
        txtShowAllView.textResource = StringResourceIds.showAllQuotes
        txtShowAllView.textColorResource = ThemeResIds.linkText
        // Hidden at first; updateQuotes shows it for any non-empty list, with no size threshold.
        txtShowAllView.visibility = View.GONE
        txtShowAllView.textSize = 20f
        ViewHelper.onClick(txtShowAllView) { onOpenPageClick(openPage, it) }
        AnkoInternals.addView(headerLayout, txtShowAllView)
        txtShowAllView.layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }
        txtShowAll = txtShowAllView
        AnkoInternals.addView(card, headerLayout)
        card.lparams(headerLayout, matchParent, wrapContent)

        val recycler = RecyclerView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(card), 0))
        recycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val itemAnimator: RecyclerView.ItemAnimator = DefaultItemAnimator()
        itemAnimator.changeDuration = 0L
        recycler.itemAnimator = itemAnimator
        // With clipToPadding off, the first and last quotes sit 8 dp in from the edges at rest,
        // but items still draw in the padding area while scrolling.
        recycler.horizontalPadding = smallPadding
        recycler.clipToPadding = false
        recycler.setHasFixedSize(true)
        recycler.adapter = quotesAdapter
        recycler.overScrollMode = View.OVER_SCROLL_NEVER
        AnkoInternals.addView(card, recycler)
        recycler.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
            verticalMargin = mediumPadding
        }
        AnkoInternals.addView(root, card)
        root.lparams(card, matchParent, wrapContent)

        // A 6 dp shadow strip under the card, inside the root, so it hides and shows with the
        // section.
        val divider: View = ViewFactory.VIEW(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(root), 0))
        divider.backgroundResource = ImageResourceIds.bottomShadow
        AnkoInternals.addView(root, divider)
        root.lparams(divider, matchParent, root.context.dip(6))

        AnkoInternals.addView(context, root)
        root.layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
        rootView = root
    }

    /**
     * Returns the column built in init, which updateQuotes shows or hides as a whole.
     */
    override fun getContentView(): View = rootView

    /**
     * Asks the adapter to rebind only the item at position, passing notation as the change
     * payload. The quotes list is not changed here, so the entry at position keeps its old value
     * until the next updateQuotes call.
     */
    fun bindNotation(notation: Notation, position: Int) {
        quotesAdapter.notifyItemChanged(position, notation)
    }

    /**
     * Null and an empty list both hide the whole section. The list is cleared before either branch
     * and the adapter is notified in both, so no stale quotes stay bound. Quotes are copied into
     * this section's own list.
     */
    fun updateQuotes(quotes: List<Notation>?) {
        this.quotes.clear()
        if (quotes==null || quotes.isEmpty()) {
            rootView.visibility = View.GONE
            txtShowAll.visibility = View.GONE
            quotesAdapter.notifyDataSetChanged()
        } else {
            rootView.visibility = View.VISIBLE
            txtShowAll.visibility = View.VISIBLE
            this.quotes.addAll(quotes)
            quotesAdapter.notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * Forwards a click on the "show all" link to the openPage callback.
         */
        private fun onOpenPageClick(openPage: () -> Unit, it: View) {
            openPage()
        }
    }
}
