package adapter

import android.content.Context
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import base.BaseItemView

/**
 * A paged adapter (PagingData handed to submitData, compared with [diffCallback]) whose rows are
 * BaseItemViews: a subclass makes each row in createHolder (or onCreateViewHolder(context,
 * viewType)) and fills it in bindItem; the item is null for a placeholder.
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseAdapter<T : Any>(diffCallback: DiffUtil.ItemCallback<*>) :
    PagingDataAdapter<T, BaseAdapter.ItemHolder>(diffCallback as DiffUtil.ItemCallback<T>) {

    /** A row and the BaseItemView that built it. */
    open class ItemHolder(val view: BaseItemView) : RecyclerView.ViewHolder(view.view)

    /** The id of [item]; by default none (paged lists keep no stable ids). */
    open fun getItemId(item: T): Long = RecyclerView.NO_ID

    open fun createHolder(context: Context, viewType: Int): ItemHolder =
        throw IllegalStateException("${javaClass.name} makes no row view")

    open fun onCreateViewHolder(context: Context, viewType: Int): ItemHolder = createHolder(context, viewType)

    open fun bindItem(holder: ItemHolder, item: T?, position: Int) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder = onCreateViewHolder(parent.context, viewType)

    override fun onBindViewHolder(holder: ItemHolder, position: Int) = bindItem(holder, getItem(position), position)
}

/** A BaseListAdapter over lists handed to submitList, compared with [diffCallback]. */
abstract class BaseItemAdapter<T>(diffCallback: DiffUtil.ItemCallback<T>) : BaseListAdapter<T>(diffCallback)
