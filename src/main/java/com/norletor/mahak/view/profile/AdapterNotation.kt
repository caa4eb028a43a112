/*
 * Displays a list of nullable Notation entries as fixed-size cards. Each position is typed by
 * whether its entry is null: null entries get view type 0 and an empty rounded placeholder, and
 * others get type 1 and a NotationItemUI. Both kinds of card are sized itemWidth by itemHeight
 * with the same margin, so placeholders take the same slot a real card would. Binding passes data
 * only to NotationItemUI.
 */
package com.norletor.mahak.view.profile

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.base.ui.ThemeResIds
import app.content.model2.Notation
import base.BaseItemView
import adapter.BaseListAdapter
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.margin
import drawable.ShapeBuilder
import drawable.roundDrawable

class AdapterNotation(private val itemWidth: Int, private val itemHeight: Int, items: List<Notation?>) :
    BaseListAdapter<Notation?>(items) {

    companion object {

        /**
         * Margin in dp around every card; NotationItemUI reads it too, so both card kinds keep the
         * same spacing.
         */
        const val DEFAULT_MARGIN_DP = 8
    }

    override fun getItemId(item: Notation?): Long {
        return itemIdOf(item)
    }

    override fun bindView(holder: BaseItemView, item: Notation?, position: Int) {
        // The cast holds because createView only returns NotationItemUIBasic subclasses.
        bindNotation(holder as NotationItemUIBasic, item, position)
    }

    protected fun itemIdOf(notation: Notation?): Long {
        // Every null entry maps to -1, so all placeholders share the same id.
        return notation?.id ?: -1L
    }

    override fun createView(context: Context, viewType: Int): NotationItemUIBasic {
        return when (viewType) {
            0 -> {
                ItemEmptyUI(context, itemWidth, itemHeight)
            }

            1 -> {
                NotationItemUI(context, itemWidth, itemHeight)
            }

            else -> {
                // getItemViewType only yields 0 or 1, so any other type ends up here.
                throw IllegalArgumentException(
                    "wrong view type"
                )
            }
        }
    }

    fun bindNotation(ui: NotationItemUIBasic, notation: Notation?, position: Int) {
        // Placeholder cards show no data, so they are left untouched.
        if (ui is NotationItemUI) {
            ui.setNotation(notation)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // For items [n1, null, n2] the types are 1, 0, 1.
        if (getItem(position) == null) {
            return 0
        }

        return 1
    }

    private class ItemEmptyUI(context: Context, itemWidth: Int, itemHeight: Int) :
        NotationItemUIBasic(context) {

        private val contentView: View

        init {
            contentView = context.frameLayout {

                // Rounded 5dp corners with a 1dp border, filled with the empty-item theme color.
                fun applyRoundBackground(shapeBuilder: ShapeBuilder) {
                    shapeBuilder.cornerRadius(dip(5f))
                    shapeBuilder.fillColor(ThemeResIds.emptyItemBackground)
                    shapeBuilder.strokeWidth(dip(1f))
                    shapeBuilder.strokeColor(ThemeResIds.itemBorder)
                }

                background = roundDrawable {
                    applyRoundBackground(this)
                }

            }.apply {
                // Same size and margin as NotationItemUI.
                layoutParams = ViewGroup.MarginLayoutParams(itemWidth, itemHeight).apply {
                    margin = dip(DEFAULT_MARGIN_DP)
                }
            }
        }

        override fun getView(): View {
            return contentView
        }
    }
}
