/*
 * Shows a row of campaign source tiles from a list in which an entry may be null. A null entry
 * gets view type 0 and becomes a blank bordered placeholder. A non-null entry gets type 1 and
 * becomes an ItemSourceUI tile. createItemUI builds the tile for each type at a width worked out
 * once from the screen. bindView then gives only the real tiles their Source and position, and
 * their clicks go to the callback.
 */
package com.norletor.mahak.module.campaign.ui.view.campaign.source

import android.content.Context
import android.view.View
import android.view.ViewGroup
import base.BaseItemView
import adapter.BaseListAdapter
import res.Colors
import click.ItemClickListener as SourceCallback
import extensions.colorOf
import app.campaign.model.Campaign.Source
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.margin
import drawable.roundDrawable

class AdapterSource(
    items: List<Source?>,
    private val callback: SourceCallback<Source>
) : BaseListAdapter<Source?>(items) {

    /**
     * Zero means the width is not yet known; the first createItemUI call sets it and every later
     * tile reuses it.
     */
    private var itemWidth: Int = 0

    override fun getItemId(item: Source?): Long {
        return getSourceId(item as Source?)
    }

    override fun bindView(view: BaseItemView, item: Source?, position: Int) {
        bindItemUI(view as ItemSourceUIBasic, item as Source?, position)
    }

    protected fun getSourceId(source: Source?): Long {
        // A null source or a null id both map to -1.
        return source?.getId2() ?: -1L
    }

    /**
     * Placeholder for null entries: a square, rounded, bordered frame with no content that is
     * never bound.
     */
    private class ItemSourceEmptyUI(
        context: Context,
        picSize: Int,
    ): ItemSourceUIBasic(context) {
        private val rootView: View

        init {
            val view = context.frameLayout {
                background = roundDrawable {
                    radius(this@frameLayout.dip(8f))
                    solidColorRes(Colors.emptyItemBackground)
                    strokeWidth(1f)
                    strokeColor(this@frameLayout.colorOf(Colors.border))
                }
            }
            // Square of the shared tile width, with a 4dp margin on every side.
            val params = ViewGroup.MarginLayoutParams(picSize, picSize)
            params.margin = view.dip(4)
            view.layoutParams = params
            rootView = view
        }

        override fun getRootView(): View {
            return rootView
        }
    }

    override fun createItemUI(context: Context, viewType: Int): ItemSourceUIBasic {
        // Example: a 1080px screen at density 3 gives 1080 - 96 = 984, and 984 / 2.9 ≈ 339.3, so
        // each tile is 339px wide.
        if (itemWidth == 0) {
            val displayMetrics = context.resources.displayMetrics
            val screenWidth = displayMetrics.widthPixels
            val margins = context.dip(32)
            // roughly three tiles fit across the screen
            val tileVisiblePow = (screenWidth - margins) / 2.9f
            itemWidth = tileVisiblePow.toInt()
        }
        return when(viewType) {
            // These codes must match getItemViewType; any other code throws.
            0 -> ItemSourceEmptyUI(context, itemWidth)
            1 -> ItemSourceUI(context, itemWidth, callback)
            else -> throw IllegalArgumentException("wrong view type for content item ui")
        }
    }

    fun bindItemUI(ui: ItemSourceUIBasic, data: Source?, position: Int) {
        // Placeholder tiles have nothing to show, so data and position go only to real tiles.
        if (ui is ItemSourceUI) {
            ui.setPosition(position)
            ui.setSource(data)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when(item) {
            null -> 0
            else -> 1
        }
    }

    companion object
}
