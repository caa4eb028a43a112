package adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import base.BaseItemView

/**
 * A paged RecyclerView adapter whose rows are BaseItemViews: a subclass makes a row in
 * [createViewHolder] and fills it in [bindViewHolder] (the item is null while it is a placeholder).
 * Subclasses name each item's id in [getItemId].
 */
abstract class ItemViewHolderAdapter<T : Any>(diffCallback: DiffUtil.ItemCallback<T>) :
    PagingDataAdapter<T, ItemViewHolderAdapter.ItemViewHolder>(diffCallback) {

    /** A row: its view, and the BaseItemView that built it. */
    open class ItemViewHolder(val containerView: BaseItemView) : RecyclerView.ViewHolder(containerView.view) {
        val view: View get() = containerView.view
    }

    abstract fun createViewHolder(context: Context, viewType: Int): ItemViewHolder

    abstract fun bindViewHolder(holder: ItemViewHolder, item: T?, position: Int)

    /** The id of [item]; by default none. (PagingDataAdapter keeps getItemId(position) to itself.) */
    open fun getItemId(item: T): Long = RecyclerView.NO_ID

    fun isEmpty(): Boolean = itemCount == 0

    fun hasItems(): Boolean = itemCount > 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        createViewHolder(parent.context, viewType)

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) =
        bindViewHolder(holder, getItem(position), position)
}
