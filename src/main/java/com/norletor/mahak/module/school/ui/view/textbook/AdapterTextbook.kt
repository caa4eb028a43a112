/*
 * Supplies a list adapter for textbooks in which a null entry is drawn as an empty rounded
 * placeholder square and a non-null entry as a clickable textbook card. getItemViewType picks type
 * 0 or 1 from nullness, createItemView builds the matching view at a width shared by all items,
 * and bindItem passes position and textbook to cards only.
 */
package com.norletor.mahak.module.school.ui.view.textbook

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import adapter.BaseListAdapter
import design.R as DesignR
import drawable.roundDrawable
import click.ItemClickListener
import extensions.colorOf
import school.model.Textbook
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.margin

class AdapterTextbook(
    items: MutableList<Textbook>,
    private val callback: ItemClickListener<Textbook>
) : BaseListAdapter<Textbook?>(items) {

    companion object

    private var itemWidth = 0

    /**
     * Null entries have no id and all map to -1.
     */
    override fun getItemId(item: Textbook?): Long = item?.id ?: -1L

    override fun createItemView(context: Context, viewType: Int): ItemTextbookUIBasic {

        // The width is computed once, from the context of the first view created, and reused for
        // every later view of this adapter.
        if (itemWidth == 0) {

            val displayMetrics = context.resources.displayMetrics
            val screenWidth = displayMetrics.widthPixels

            val spacing = context.dip(32)

            val visibleItems = 2.9f

            // Fits about 2.9 items across the screen, so a third item shows in part; e.g. 1080 px
            // wide with 96 px of spacing gives (1080 - 96) / 2.9 = 339.3, truncated to 339.
            itemWidth = ((screenWidth - spacing) / visibleItems).toInt()

        }

        return when (viewType) {

            0 -> ItemContentEmptyUI(context, itemWidth)

            1 -> ItemTextbookUI(context, itemWidth, callback)

            else -> throw IllegalArgumentException("wrong view type for content item ui")

        }

    }

    override fun bindItem(holder: base.BaseItemView, item: Textbook?, position: Int) {

        if (holder is ItemTextbookUI) {

            holder.setPosition(position)

            holder.setTextbook(item)

        }

    }

    override fun getItemViewType(position: Int): Int = if (getItem(position) == null) 0 else 1

    private class ItemContentEmptyUI(context: Context, picSize: Int) :
        ItemTextbookUIBasic(context) {

        private val root: View = context.frameLayout {

            applyRoundBackground()

        }.apply {

            layoutParams = ViewGroup.MarginLayoutParams(picSize, picSize).apply {

                margin = dip(4)

            }

        }

        override fun getRootView(): View = root

        private fun FrameLayout.applyRoundBackground() {

            background = roundDrawable {

                cornerRadius(dip(8f))

                fillColor = DesignR.color.emptyFill

                strokeWidth = 1f

                strokeColor = colorOf(DesignR.color.border)

            }

        }

    }

}
