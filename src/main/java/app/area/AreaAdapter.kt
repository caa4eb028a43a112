/*
 * Paging list adapter for area rows. Each row is an AreaItemUI built with the shared selection
 * callback, and binding only hands that view its item, so clicks reach the owner through the view.
 */
package app.area

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import com.norletor.mahak.module.picker.ui.area.view.AreaItemUI
import location.AreaItem
import adapter.BaseAdapter as BaseListAdapter

class AreaAdapter(
    private val onSelectCity: (AreaItem) -> Unit
) : BaseListAdapter<AreaItem>(DIFF_CALLBACK) {


    override fun getItemId(item: AreaItem): Long = item.id


    override fun bindItem(holder: ItemHolder, item: AreaItem?, position: Int) {
        (holder.view as AreaItemUI).selectedArea = item
    }

    override fun onCreateViewHolder(context: Context, viewType: Int): ItemHolder =
        ItemHolder(AreaItemUI(context = context, onSelectCity = onSelectCity))

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AreaItem>() {
            override fun areContentsTheSame(
                oldItem: AreaItem,
                newItem: AreaItem
            ): Boolean = oldItem == newItem

            override fun areItemsTheSame(
                oldItem: AreaItem,
                newItem: AreaItem
            ): Boolean = oldItem.id == newItem.id
        }
    }
}
