/*
 * Shows a list of FeedItem entries in which category items get a header view and all other items
 * get a linear content view. DiffUtil works out changes from the item id and full equality.
 * Content rows are built with the column count, content id and callback given to the constructor.
 * Content rows are also given the current selection flag each time they are bound.
 */
package com.norletor.mahak.module.content.ui.view.contents

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import app.content.model2.FeedItem
import adapter.BaseAdapter
import adapter.BaseAdapter.ItemHolder as BaseViewHolder

class ContentsAdapter(
    private var columnCount: Int,
    private val contentId: Long,
    private val callback: ContentsItemCallback,
) : BaseAdapter<FeedItem>(ContentsDiffCallback()) {

    companion object

    /**
     * Read only in bindItem, so a change reaches a content row the next time that row is bound.
     */
    private var selectionMode = true

    /**
     * Stable ids come straight from the feed item's own id, so they match the id DiffUtil
     * compares.
     */
    override fun getItemId(item: FeedItem): Long = item.id

    private class ContentsDiffCallback : DiffUtil.ItemCallback<FeedItem>() {

        /**
         * Rows are matched by id alone, so an edited item keeps its row and is rebound in place
         * rather than removed and reinserted.
         */
        override fun areItemsTheSame(oldItem: FeedItem, newItem: FeedItem): Boolean =
            isSameId(oldItem, newItem)

        /**
         * Relies on FeedItem equality, so any differing field triggers a rebind of the matched
         * row.
         */
        override fun areContentsTheSame(oldItem: FeedItem, newItem: FeedItem): Boolean =
            oldItem == newItem

        private fun isSameId(oldItem: FeedItem, newItem: FeedItem): Boolean {
            return oldItem.id == newItem.id
        }

    }

    /**
     * The branch is chosen by the holder's view class, not by the item. A null item or a
     * mismatched item type makes the safe casts pass null to the view.
     */
    override fun bindItem(holder: BaseViewHolder, item: FeedItem?, position: Int) {
        val view = holder.view
        when(view) {
            is ItemContentLinearUI -> {
                view.setActionEnabled(selectionMode)
                view.setContent((item as? FeedItem.ContentItem)?.toModel())
            }

            is ItemContentGridUI -> {
                view.setContent((item as? FeedItem.ContentItem)?.toModel())
            }

            is ContentsHeaderUI -> {
                view.setCategoryContent(item as? FeedItem.CategoryItem)
            }
        }
    }

    // Category items use the header view (0), every other item the content view (1).
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            // Placeholder positions with no loaded item fall back to the base adapter's view type.
            null -> super.getItemViewType(position)
            is FeedItem.CategoryItem -> 0
            else -> 1
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        viewType: Int
    ): BaseViewHolder {
        // Type 0 gets the header. Every other type, including unknown ones, gets a linear content
        // row.
        return when (viewType) {
            0 -> BaseViewHolder(ContentsHeaderUI(context))
            1 -> BaseViewHolder(ItemContentLinearUI(context, contentId, columnCount, callback))
            else -> BaseViewHolder(ItemContentLinearUI(context, contentId, columnCount, callback))
        }
    }

    /**
     * An equal value returns early, so repeated calls cost no refresh.
     */
    fun setColumnCount(columnCount: Int) {
        if (this.columnCount != columnCount) {
            this.columnCount = columnCount
            refresh()
        }
    }

    /** The list position of the item with [id], or -1 when it is not loaded. */
    fun positionOf(id: Long): Int = snapshot().indexOfFirst { it?.id == id }

    /**
     * Callers outside Kotlin see this as applySelectionMode.
     */
    @JvmName("applySelectionMode") fun setSelectionMode(isEnable: Boolean) {
        selectionMode = isEnable
    }
}
