package adapter

import android.content.Context
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import holder.BaseHolder

/**
 * A paged list adapter whose rows are BaseHolders: a subclass makes a row in
 * onCreateViewHolder(context, viewType) and fills it in onBindViewHolder(holder, item, position).
 */
@Suppress("UNCHECKED_CAST")
abstract class DynamicAdapter(diffCallback: DiffUtil.ItemCallback<*>) :
    PagingDataAdapter<Any, BaseHolder>(diffCallback as DiffUtil.ItemCallback<Any>) {

    protected abstract fun onCreateViewHolder(context: Context, viewType: Int): BaseHolder

    abstract fun onBindViewHolder(holder: BaseHolder, item: Any?, position: Int)

    /** The stable id of [item]; by default none. */
    open fun getItemId(item: Any?): Long = RecyclerView.NO_ID

    /** True while no row is loaded. */
    fun isEmpty(): Boolean = itemCount == 0

    /** Called for a row leaving the screen; by default nothing. */
    open fun onViewRecycledHolder(holder: BaseHolder) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder = onCreateViewHolder(parent.context, viewType)

    override fun onBindViewHolder(holder: BaseHolder, position: Int) = onBindViewHolder(holder, getItem(position), position)

    override fun onViewRecycled(holder: BaseHolder) {
        super.onViewRecycled(holder)
        onViewRecycledHolder(holder)
    }
}
