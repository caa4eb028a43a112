/*
 * Shows a titled, horizontally scrolling row of related content items that stays hidden until it
 * has something to show. The init block builds a vertical layout holding a title and a
 * RecyclerView and returns it through getRoot. setRelateds refills the one list the adapter was
 * built with, toggles visibility and notifies the adapter. Clicking an item is handled by
 * ItemClickListener.
 */
package com.norletor.mahak.module.content.ui.view.content

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseItemView
import app.config.ResourceIds
import internals.ViewInternals
import app.content.model2.Content
import app.base.ui.StringResourceIds
import layouts.ColumnLayout
import dsl.CustomViewFactories
import layout.DimenUtils
import dsl.ImageUtils
import layout.LayoutParamsHelper
import layout.ViewStyler

class ContentRelatedUI(context: Context, private val ageGroup: Int) : BaseItemView(context) {

    /**
     * This exact list instance is handed to AdapterContent, so setRelateds must clear and refill
     * it in place rather than assign a new list.
     */
    private var items: MutableList<Content> = mutableListOf()
    private val adapter = AdapterContent(items, ItemClickListener(context))
    private val rootView: View

    init {
        val horizontalPadding = DimenUtils.dip(context, 8)

        val padding = DimenUtils.dip(context, 16)

        val layout: ColumnLayout = CustomViewFactories.verticalLayout(ViewInternals.wrapContextIfNeeded(context, 0))
        // The block starts hidden, and only a non-empty setRelateds call makes it visible.
        layout.visibility = View.GONE

        val titleView = AppCompatTextView(ViewInternals.wrapContextIfNeeded(ViewInternals.getContext(layout), 0))
        ViewStyler.setFont(titleView, StringResourceIds.titleRelated)
        ImageUtils.setTextColorResource(titleView, ResourceIds.defaultColor)
        // The title gets 8dp vertical padding and 16dp horizontal padding, plus an 8dp top margin
        // below.
        ViewStyler.setVerticalPadding(titleView, horizontalPadding)
        ViewStyler.setHorizontalPadding(titleView, padding)
        ViewInternals.addView(layout, titleView)
        val titleParams = LinearLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())
        titleParams.gravity = Gravity.START
        titleParams.topMargin = horizontalPadding
        titleView.layoutParams = titleParams

        val recyclerView = RecyclerView(ViewInternals.wrapContextIfNeeded(ViewInternals.getContext(layout), 0))
        // Items are laid out in one horizontal, non-reversed row.
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.setPreserveFocusAfterLayout(false)
        // Nested scrolling is off, so this horizontal list does not take part in scrolling
        // coordinated with a parent.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.setHasFixedSize(true)
        ViewStyler.setHorizontalPadding(recyclerView, DimenUtils.dip(recyclerView.context, 12))
        // With clipToPadding off, items scroll through the 12dp side padding instead of being cut
        // at it.
        recyclerView.clipToPadding = false
        recyclerView.adapter = adapter
        ViewInternals.addView(layout, recyclerView)
        layout.applyLayoutParams(recyclerView, LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent())

        ViewInternals.addRootView(context, layout)
        val root = layout as LinearLayout
        val rootParams = ViewGroup.MarginLayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent())
        // The whole block gets 16dp margins above and below.
        LayoutParamsHelper.setVerticalMargin(rootParams, DimenUtils.dip(root.context, 16))
        root.layoutParams = rootParams
        rootView = root
    }

    override fun getRoot(): View = rootView

    /**
     * A null or empty list empties the row and hides the block. Otherwise the items are copied in
     * and the block is shown.
     */
    fun setRelateds(relateds: List<Content>?) {
        items.clear()
        if (!relateds.isNullOrEmpty()) {
            items.addAll(relateds)
            getRoot().visibility = View.VISIBLE
        } else getRoot().visibility = View.GONE
        // This runs in both branches, so clearing to empty is also passed on to the adapter.
        adapter.notifyDataSetChanged()
    }
}
