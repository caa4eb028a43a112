/*
 * Shows a titled, horizontally scrolling list of related textbooks, and hides itself when there
 * are none. The init block builds a vertical column holding a section title and a RecyclerView
 * backed by AdapterTextbook. The adapter is given the relatedItems list itself, so setRelatedItems
 * refills that same list in place and then notifies the adapter. Tapping an item opens
 * ActivityTextbook for it.
 */
package com.norletor.mahak.module.school.ui.view.textbook

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.StringResourceIds
import dsl.LayoutFactory2 as CustomViewFactory
import layout.DimenUtils
import dsl.ImageUtils
import layout.LayoutParamsHelper
import layout.ViewStyler
import internals.ContextHelper
import school.model.Textbook
import texts.TextResIds
import base.BaseItemView
import click.ItemClickListener

class TextbookRelatedUI(
    context: Context
) : BaseItemView(context) {

    private val root: View
    /**
     * This list is handed to the adapter and is only ever changed in place (cleared and refilled),
     * never replaced.
     */
    private val relatedItems = ArrayList<Textbook>()
    private var adapter = AdapterTextbook(relatedItems, object : ItemClickListener<Textbook> {
        override fun onItemClick(view: View, item: Textbook, position: Int) {
            // Passes the item's id and picture; the two trailing zeros are passed as they stand.
            ActivityTextbook.start(context, item.id, item.pic, 0, 0)
        }
    })

    init {
        val padIcon = DimenUtils.dp(context, 8)
        val padText = DimenUtils.dp(context, 16)

        val column = CustomViewFactory.verticalLayout(ContextHelper.wrapContext(context, 0))
        // Stays hidden until setRelatedItems receives a non-empty list.
        column.visibility = View.GONE

        val title = AppCompatTextView(
            ContextHelper.wrapContext(ContextHelper.contextOf(column), 0)
        )
        ViewStyler.setTextAppearanceRes(title, StringResourceIds.sectionTitle)
        ImageUtils.setTextRes(title, TextResIds.relatedTitle)
        ViewStyler.setVerticalPadding(title, padIcon)
        ViewStyler.setHorizontalPadding(title, padText)
        ContextHelper.addChild(column, title)
        title.layoutParams = LinearLayout.LayoutParams(
            LayoutParamsHelper.wrapContent,
            LayoutParamsHelper.wrapContent
        ).apply {
            gravity = Gravity.START
            topMargin = padIcon
        }

        val recycler = RecyclerView(
            ContextHelper.wrapContext(ContextHelper.contextOf(column), 0)
        )
        // Lays items out left to right in one row, not reversed.
        recycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recycler.itemAnimator = DefaultItemAnimator()

        recycler.setPreserveFocusAfterLayout(false)

        // Turns off nested scrolling and the overscroll glow, so the row scrolls on its own
        // without passing scroll to a parent.
        recycler.isNestedScrollingEnabled = false
        recycler.overScrollMode = View.OVER_SCROLL_NEVER

        recycler.setHasFixedSize(true)
        ViewStyler.setHorizontalPadding(recycler, DimenUtils.dp(recycler.context, 12))
        // With clipToPadding off, items draw into the 12 dp side padding while they scroll instead
        // of being cut off at its edge.
        recycler.clipToPadding = false
        recycler.adapter = adapter
        ContextHelper.addChild(column, recycler)
        column.applyLayoutParams(recycler, LayoutParamsHelper.matchParent, LayoutParamsHelper.wrapContent)

        ContextHelper.addRoot(context, column)
        val rootParams = ViewGroup.MarginLayoutParams(LayoutParamsHelper.matchParent, LayoutParamsHelper.wrapContent)
        LayoutParamsHelper.setBottomMargin(rootParams, DimenUtils.dp(column.context, 16))
        column.layoutParams = rootParams
        root = column
    }

    override fun getRootView(): View {
        return root
    }

    /**
     * Null or empty input clears the list, notifies the adapter, hides the section and returns
     * early. Otherwise the items are copied in, the adapter is notified and the section is shown.
     * addAll returns a non-null Boolean, so the run branch is taken only for null or empty input.
     */
    fun setRelatedItems(relateds: List<Textbook>?) {
        relatedItems.clear()
        relateds?.takeIf { it.isNotEmpty() }?.let { relatedItems.addAll(it) }
            ?: run {
                adapter.notifyDataSetChanged()
                getRootView().visibility = View.GONE
                return
            }
        adapter.notifyDataSetChanged()
        getRootView().visibility = View.VISIBLE
    }

}
