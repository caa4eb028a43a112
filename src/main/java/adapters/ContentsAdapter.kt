// Used by ActivitySettings (settings screen).
package adapters

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import adapter.LoadingItemAdapter
import app.adapter.ItemListener
import app.content.model2.Content
import com.norletor.mahak.view.other.settings.ItemSelectableContentGridUI

/** The settings screen's grid: one selectable cell a content, its picture [itemHeight] high. */
class ContentsAdapter(private val itemHeight: Int, private val itemListener: ItemListener) :
    PagingDataAdapter<Content, ContentsAdapter.Holder>(SameContent) {

    /**
     * Null until setLoadingItem is called, and then onAttachedToRecyclerView leaves the adapter
     * unwrapped.
     */
    private var loadingItem: LoadingItemAdapter? = null

    class Holder(val item: ItemSelectableContentGridUI) : RecyclerView.ViewHolder(item.getRoot())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemSelectableContentGridUI(parent.context, itemHeight, itemListener))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        /**
         * getItem gives null for a placeholder, so the cell gets null content then.
         */
        holder.item.content = getItem(position)
    }

    fun isEmpty(): Boolean = itemCount == 0

    /** [item] shows the loading of further pages (and a retry after a failure) under the grid. */
    fun setLoadingItem(item: LoadingItemAdapter) {
        loadingItem = item
        // Only the append state is passed on, so the footer reacts to loading further pages and
        // not to the first load.
        addLoadStateListener { item.loadState = it.append }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // With no footer, the grid stays as it is.
        val footer = loadingItem ?: return
        // The swap is posted so it happens after the attach call. The second check skips it if
        // another adapter was set in the meantime. Once the ConcatAdapter is set, this adapter is
        // no longer the RecyclerView's adapter, so attaching again does not wrap it twice.
        if (recyclerView.adapter === this) recyclerView.post {
            if (recyclerView.adapter === this) recyclerView.adapter = ConcatAdapter(this, footer)
        }
    }

    private object SameContent : DiffUtil.ItemCallback<Content>() {
        /**
         * Same id means the same cell. isSame then decides whether it must be bound again.
         */
        override fun areItemsTheSame(oldItem: Content, newItem: Content) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Content, newItem: Content) = oldItem.isSame(newItem)
    }
}
