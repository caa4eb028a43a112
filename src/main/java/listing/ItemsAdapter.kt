/*
 * Shows downloaded contents as paged grid cells. Each holder owns one cell, and each bind hands it
 * the content at that position, which getItem can give as null for a position not yet loaded.
 * DiffUtil matches items by id and redraws them when isSame says they differ.
 */
package listing

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ItemListener
import app.content.model2.Content
import com.norletor.mahak.module.content.ui.view.downloaded.ItemDownloadedGridUI

/**
 * The downloaded-contents grid: one ItemDownloadedGridUI cell a content, its picture [imageSize]
 * high, its taps going to [listener]. Used by ActivityDownloaded.
 */
class ItemsAdapter(private val imageSize: Int, private val listener: ItemListener) :
    PagingDataAdapter<Content, ItemsAdapter.Holder>(SameContent) {

    class Holder(val item: ItemDownloadedGridUI) : RecyclerView.ViewHolder(item.getView())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemDownloadedGridUI(parent.context, imageSize, listener))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.item.content = getItem(position)
    }

    /**
     * Counts the loaded items and placeholders, so this is true before the first page arrives.
     */
    fun isEmpty(): Boolean = itemCount == 0

    private object SameContent : DiffUtil.ItemCallback<Content>() {
        override fun areItemsTheSame(oldItem: Content, newItem: Content) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Content, newItem: Content) = oldItem.isSame(newItem)
    }
}
