package adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import base.BaseItemView

/**
 * A RecyclerView adapter over a fixed list or over lists handed to [submitList] (compared with a
 * DiffUtil callback). A subclass makes each row either as a BaseItemView (createItemUI / createView /
 * createViewHolder / createItemView, bound in bindView / bindItem) or as a Holder
 * (onCreateViewHolder(context, viewType), bound in onBindViewHolder(holder, item, position)).
 * Row ids come from [getItemId] of the item.
 */
abstract class BaseListAdapter<T> : RecyclerView.Adapter<BaseListAdapter.Holder> {

    private val fixedItems: List<T>?
    private val differ: AsyncListDiffer<T>?

    constructor(items: List<T>) {
        fixedItems = items
        differ = null
    }

    constructor(diffCallback: DiffUtil.ItemCallback<T>) {
        fixedItems = null
        differ = AsyncListDiffer(this, diffCallback)
    }

    /** A row: its view, and the BaseItemView that built it when there is one. */
    open class Holder(view: View, val ui: BaseItemView? = null) : RecyclerView.ViewHolder(view) {
        constructor(ui: BaseItemView) : this(ui.view, ui)
    }

    /** A Holder made from a BaseItemView. */
    open class ItemHolder(ui: BaseItemView) : Holder(ui)

    val items: List<T> get() = fixedItems ?: differ!!.currentList

    /** Shows [list] (diff form only), animating the changes. */
    fun submitList(list: List<T>?) {
        differ?.submitList(list)
    }

    fun getItem(position: Int): T = items[position]

    override fun getItemCount(): Int = items.size

    /** The stable id of [item]; by default none. */
    open fun getItemId(item: T): Long = RecyclerView.NO_ID

    override fun getItemId(position: Int): Long = getItemId(items[position])

    open fun createItemUI(context: Context, viewType: Int): BaseItemView? = null
    open fun createView(context: Context, viewType: Int): BaseItemView? = createItemUI(context, viewType)
    open fun createViewHolder(context: Context, viewType: Int): BaseItemView? = createView(context, viewType)
    open fun createItemView(context: Context, viewType: Int): BaseItemView? = createViewHolder(context, viewType)

    /** The Holder of a new row; by default one around the BaseItemView the create* hooks make. */
    open fun onCreateViewHolder(context: Context, viewType: Int): Holder =
        Holder(createItemView(context, viewType) ?: throw IllegalStateException("${javaClass.name} makes no row view"))

    open fun bindView(view: BaseItemView, item: T, position: Int) {}
    open fun bindItem(view: BaseItemView, item: T, position: Int) = bindView(view, item, position)

    /** Fills a row; by default hands its BaseItemView to bindItem. */
    open fun onBindViewHolder(holder: Holder, item: T, position: Int) {
        holder.ui?.let { bindItem(it, item, position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = onCreateViewHolder(parent.context, viewType)

    override fun onBindViewHolder(holder: Holder, position: Int) = onBindViewHolder(holder, items[position], position)
}
