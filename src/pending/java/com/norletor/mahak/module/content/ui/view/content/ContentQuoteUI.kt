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
import cl.A0_2
import cl.F0_2
import cl.U
import cl.d_2
import cl.l0_2
import cl.p0_2
import cl.q0_2
import cl.s0_2
import cl.v0_2
import el.a_2
import app.content.model2.Notation
import app.quote.ui.QuoteAdapter
import app.quote.ui.QuoteCallback
import app.base.ui.ImageResourceIds
import app.base.ui.StyleResIds
import app.base.ui.ThemeResIds
import app.base.ui.StringResourceIds
import helpers.ViewHelper

/**
 * A horizontal strip of quotes with a "show all" link. The whole section, including its bottom
 * shadow, is hidden while there are no quotes.
 */
class ContentQuoteUI (
    context: Context,
    openPage: () -> Unit,
    itemCallback: QuoteCallback
) : BaseItemView(context) {
    private val quotes = ArrayList<Notation>()
    /**
     * The adapter shares this list. updateQuotes fills it in place and then notifies.
     */
    private val quotesAdapter = QuoteAdapter(context, quotes, itemCallback).apply { setHasStableIds(true) }
    private lateinit var txtShowAll: TextView
    private val rootView: View

    init {
        val smallPadding = s0_2.c(context, 8)
        val mediumPadding = s0_2.c(context, 16)
        val largePadding = s0_2.c(context, 24)

        val root: F0_2 = d_2.g()(a_2.e(context, 0))
        // The root starts hidden, and only a non-empty updateQuotes call makes it visible.
        root.visibility = View.GONE

        val card: F0_2 = d_2.g()(a_2.e(a_2.d(root), 0))
        q0_2.a(card, ThemeResIds.quotesBackground)
        q0_2.j(card, largePadding)

        val headerLayout: A0_2 = l0_2.G()(a_2.e(a_2.d(card), 0))
        q0_2.c(headerLayout, s0_2.c(headerLayout.context, 24))
        val txtTitle = AppCompatTextView(a_2.e(a_2.d(headerLayout), 0))
        q0_2.f(txtTitle, StyleResIds.title)
        v0_2.g(txtTitle, StringResourceIds.quotesTitle)
        a_2.c(headerLayout, txtTitle)
        txtTitle.layoutParams = FrameLayout.LayoutParams(p0_2.b(), p0_2.b()).apply {
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }
        val txtShowAllView = AppCompatTextView(a_2.e(a_2.d(headerLayout), 0))
        v0_2.g(txtShowAllView, StringResourceIds.showAllQuotes)
        q0_2.g(txtShowAllView, ThemeResIds.linkText)
        // Unlike the paintings card, this link is shown whenever at least one quote exists.
        txtShowAllView.visibility = View.GONE
        txtShowAllView.textSize = 20f
        ViewHelper.onClick(txtShowAllView) { onOpenPageClick(openPage, it) }
        a_2.c(headerLayout, txtShowAllView)
        txtShowAllView.layoutParams = FrameLayout.LayoutParams(p0_2.b(), p0_2.b()).apply {
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }
        txtShowAll = txtShowAllView
        a_2.c(card, headerLayout)
        card.a(headerLayout, p0_2.a(), p0_2.b())

        val recycler = RecyclerView(a_2.e(a_2.d(card), 0))
        recycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val itemAnimator: RecyclerView.ItemAnimator = DefaultItemAnimator()
        itemAnimator.w(0L)
        recycler.itemAnimator = itemAnimator
        q0_2.c(recycler, smallPadding)
        // With clipToPadding off, items scroll through the padding area instead of being cut off
        // at its edge.
        recycler.clipToPadding = false
        // This assumes adapter changes never change the RecyclerView's own size, so updates skip a
        // full relayout.
        recycler.setHasFixedSize(true)
        recycler.adapter = quotesAdapter
        recycler.overScrollMode = View.OVER_SCROLL_NEVER
        a_2.c(card, recycler)
        recycler.layoutParams = LinearLayout.LayoutParams(p0_2.a(), p0_2.b()).apply {
            p0_2.e(this, mediumPadding)
        }
        a_2.c(root, card)
        root.a(card, p0_2.a(), p0_2.b())

        val divider: View = U.L0()(a_2.e(a_2.d(root), 0))
        v0_2.b(divider, ImageResourceIds.bottomShadow)
        a_2.c(root, divider)
        root.a(divider, p0_2.a(), s0_2.c(root.context, 6))

        a_2.b(context, root)
        root.layoutParams = ViewGroup.MarginLayoutParams(p0_2.a(), p0_2.b())
        rootView = root
    }

    override fun getContentView(): View = rootView

    fun bindNotation(notation: Notation, position: Int) {
        // This sends the notation as a payload for a partial rebind. The position must be an index
        // into the current quotes list. This method does not check its range.
        quotesAdapter.notifyItemChanged(position, notation)
    }

    /**
     * A null list is treated the same as an empty one, and the whole section is hidden. When the
     * list is non-empty, the list is refilled before notifyDataSetChanged.
     */
    fun updateQuotes(quotes: List<Notation>?) {
        this.quotes.clear()
        if (quotes==null || quotes.isEmpty()) {
            rootView.visibility = View.GONE
            txtShowAll.visibility = View.GONE
        } else {
            rootView.visibility = View.VISIBLE
            txtShowAll.visibility = View.VISIBLE
            this.quotes.addAll(quotes)
            quotesAdapter.notifyDataSetChanged()
        }
    }

    companion object {
        private fun onOpenPageClick(openPage: () -> Unit, it: View) {
            openPage()
        }
    }
}
