/*
 * Shows a horizontal strip of lesson source tiles, where a null entry becomes an empty placeholder
 * tile and a Lesson.Source entry becomes an ItemSourceUI tile. getItemViewType sends nulls to type
 * 0 and everything else to type 1, and createView builds the matching tile. bindView casts and
 * hands off to bindItem, which fills only real tiles. The square tile size is computed once from
 * the screen width and shared by every tile this adapter creates.
 */
package com.norletor.mahak.module.school.ui.view.lesson.source

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.base.ui.ThemeResIds
import layouts.ContainerView
import layout.DimenUtils
import layout.LayoutParamsHelper
import layout.ViewFactory
import internals.ContextHelper
import helpers.ColorHelper
import common.SourceCallback
import school.model.Lesson
import base.BaseItemView
import adapter.BaseListAdapter
import drawable.DrawableHelper

class AdapterSource(
    items: List<Any?>,
    private val callback: SourceCallback
) : BaseListAdapter<Any?>(items) {

    companion object

    /**
     * Tile edge in pixels; 0 means not yet measured, and the first createView call fills it in.
     */
    private var itemSize = 0


    override fun getItemId(item: Any?): Long {
        return itemIdOf(item as Lesson.Source?)
    }

    override fun bindView(ui: BaseItemView, item: Any?, position: Int) {
        bindItem(ui as ItemSourceUIBasic, item as Lesson.Source?, position)
    }

    /**
     * Every null entry gets -1, so all placeholder tiles share one id.
     */
    protected fun itemIdOf(item : Lesson.Source?) : Long {
        if(item!=null)
            return item.id.toLong()
        return -1L
    }

    override fun createView(context: Context, viewType: Int): ItemSourceUIBasic {

        // Example: a 1080 px wide screen at density 3 loses 96 px for 32 dp, and 984 / 2.9 gives
        // 339 px, so about 2.9 tiles span the width.
        if (itemSize == 0) {
            val displayMetrics = context.resources.displayMetrics
            itemSize = ((displayMetrics.widthPixels - DimenUtils.dpToPx(
                    context,
                    32
                )) / 2.9f).toInt()
        }

        // The type numbers must match getItemViewType: 0 for null entries, 1 for sources.
        return when (viewType) {
            0 ->
                ItemSourceEmptyUI(context, itemSize)
            1 ->
                ItemSourceUI(context, itemSize, callback)
            else -> throw IllegalArgumentException("wrong view type for content item ui")
        }

    }

    fun bindItem(ui: ItemSourceUIBasic, topic: Lesson.Source?, position: Int) {
        // Placeholders have nothing to bind; on a real tile, assigning source redraws it, and
        // position is kept for the click callback.
        if (ui is ItemSourceUI) {
            ui.position = position
            ui.source = topic
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (getItem(position) == null) {
            0
        } else {
            1
        }
    }

    /**
     * Blank square of picSize by picSize with an 8 dp rounded, outlined placeholder background and
     * a 4 dp margin, matching the size of a real tile.
     */
    private class ItemSourceEmptyUI(context: Context, picSize: Int) : ItemSourceUIBasic(context) {

        private val root: View
        override fun getRootView(): View = root

        init {
            val frame = ViewFactory.frameLayout(ContextHelper.wrapContext(context, 0)) as ContainerView

            frame.background = DrawableHelper.roundDrawable(frame) {
                cornerRadius = DimenUtils.dpToPxFloat(frame.context, 8f)
                fillColor = ThemeResIds.placeholderFill
                strokeWidth = 1f
                strokeColor = ColorHelper.colorFromAttr(frame, ThemeResIds.outline)
            }

            ContextHelper.attach(context, frame)

            frame.layoutParams = ViewGroup.MarginLayoutParams(picSize, picSize).apply {
                LayoutParamsHelper.setMargin(this, DimenUtils.dpToPx(frame.context, 4))
            }

            root = frame
        }

    }

}
