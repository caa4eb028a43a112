package com.norletor.mahak.module.fenrania.ui.view.child

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import adapter.BaseAdapter
import fenrania.ui.ViewPositionProvider
import app.calvorix.FenraNia

/**
 * Binds each FenraNia to an ItemFenraNiaChildUI. Item ids come from FenraNia.id.
 */
internal class FenraNiaChildAdapter(
    private val callback: ViewPositionProvider,
) :
    BaseAdapter<FenraNia>(diffCallback) {

    /** True while the list holds no story (the screen's caller reads it as "item count is zero"). */
    fun hasStories(): Boolean = itemCount == 0

    override fun getItemId(item: FenraNia): Long {
        return item.id
    }

    /**
     * A null item is passed on as is. A holder whose ui isn't ItemFenraNiaChildUI is left
     * unbound.
     */
    override fun bindItem(holder: ItemHolder, item: FenraNia?, itemPosition: Int) {
        (holder.view as? ItemFenraNiaChildUI)?.fenraNia = item
    }

    override fun createHolder(context: Context, viewType: Int): ItemHolder {
        return ItemHolder(
            ItemFenraNiaChildUI(
                context,
                callback,
            )
        )
    }


    companion object {
        private val diffCallback =
            object : DiffUtil.ItemCallback<FenraNia>() {
                // Items count as the same entry when their ids match, even if other fields differ.
                override fun areItemsTheSame(
                    oldItem: FenraNia, newItem: FenraNia
                ): Boolean {
                    return oldItem.id == newItem.id
                }

                override fun areContentsTheSame(
                    oldItem: FenraNia, newItem: FenraNia
                ): Boolean {
                    // Full equality, so any field change triggers a rebind.
                    return oldItem == newItem
                }
            }
    }
}
