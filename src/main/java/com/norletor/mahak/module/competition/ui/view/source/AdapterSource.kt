/*
 * Turns a list of competition sources into square tiles. A non-null item gets an ItemSourceUI
 * showing its picture, title and type icon, and a null item gets a bordered empty placeholder.
 * getItemViewType picks the kind of tile for each position. createItemView builds that tile using
 * one shared size, and bindItem passes the position and source into real tiles only.
 */
package com.norletor.mahak.module.competition.ui.view.source

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.norletor.mahak.module.competition.model.Competition
import internals.ContextHelper
import drawable.roundDrawable
import helper.ItemSourceCallback
import helper.getColor
import layouts.ContainerView
import layout.ViewFactory
import dimens.dpToPx
import layout.dpToPxFloat
import layout.setMargins
import adapter.BaseListAdapter
import base.BaseItemView
import app.base.ui.ThemeResIds

class AdapterSource(
    items: List<Competition.Source>,
    private val callback: ItemSourceCallback
) : BaseListAdapter<Competition.Source?>(items) {

    companion object {
        private const val VIEW_TYPE_EMPTY = 0
        private const val VIEW_TYPE_ITEM = 1
    }

    private var itemSize = 0

    override fun getItemId(item: Competition.Source?): Long {
        // All null placeholders share the id -1.
        return item?.id ?: -1L
    }

    override fun createItemView(context: Context, viewType: Int): ItemSourceUIBasic {
        // The tile size is computed once, from the first context, and reused for every later view.
        // For example, a 1080px-wide screen where dpToPx(32) returns 96 gives (1080 - 96) / 2.9 ≈
        // 339.3, which is stored as 339.
        if (itemSize == 0) {
            val size = (context.resources.displayMetrics.widthPixels - context.dpToPx(32)) / 2.9f
            itemSize = size.toInt()
        }

        return when (viewType) {
            VIEW_TYPE_EMPTY -> ItemSourceEmptyUI(context, itemSize)
            VIEW_TYPE_ITEM -> ItemSourceUI(context, itemSize, callback)
            else -> throw IllegalArgumentException("wrong view type for content item ui")
        }
    }

    /**
     * Empty placeholders take no data. The position is stored so the tile's click callback can
     * report it.
     */
    override fun bindItem(ui: BaseItemView, source: Competition.Source?, pos: Int) {
        if (ui is ItemSourceUI) {
            ui.position = pos
            ui.source = source
        }
    }

    override fun getItemViewType(pos: Int): Int {
        return when (getItem(pos)) {
            null -> VIEW_TYPE_EMPTY
            else -> VIEW_TYPE_ITEM
        }
    }

    /**
     * Placeholder tile: a square of the shared size with rounded corners, the empty-item fill and
     * border, and no click handling.
     */
    private class ItemSourceEmptyUI(
        context: Context,
        picSize: Int
    ) : ItemSourceUIBasic(context) {

        override fun getRootView(): View = root

        private val root: View

        init {
            val frame = ViewFactory.frameLayout(ContextHelper.wrapContext(context, 0)) as ContainerView
            frame.background = frame.roundDrawable {
                cornerRadius = frame.context.dpToPxFloat(8f)
                fillColor = ThemeResIds.emptyItemFill
                strokeWidth = 1f
                strokeColor = frame.getColor(ThemeResIds.itemBorder)
            }
            ContextHelper.attachToContext(context, frame)

            frame.layoutParams = ViewGroup.MarginLayoutParams(picSize, picSize).apply {
                setMargins(frame.context.dpToPx(4))
            }
            root = frame
        }
    }
}
