package list

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.norletor.mahak.model.Country
import com.norletor.mahak.view.user.ItemCountryUI

/** The paged country list of the country picker, one ItemCountryUI row each; a tap hands the row's country to [onPick]. */
class CountryAdapter(private val onPick: (Country) -> Unit) : PagingDataAdapter<Country, CountryAdapter.Holder>(Diff) {

    class Holder(val item: ItemCountryUI) : RecyclerView.ViewHolder(item.getRootView())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(ItemCountryUI(parent.context, onPick))

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.item.setCountry(getItem(position))

    private object Diff : DiffUtil.ItemCallback<Country>() {
        override fun areItemsTheSame(oldItem: Country, newItem: Country) = oldItem.code == newItem.code
        override fun areContentsTheSame(oldItem: Country, newItem: Country) = oldItem == newItem
    }
}
