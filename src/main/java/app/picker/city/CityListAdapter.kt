/*
 * Shows a list of LocationInfo entries as CityItemUI rows, each built with the constructor's
 * selection callback and given its item through selectedCity on bind. Rows are matched across
 * updates by locationId and redrawn only when the old and new entries are no longer equal.
 */
package app.picker.city

import adapter.BaseAdapter
import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import com.norletor.mahak.module.picker.ui.city.view.CityItemUI
import location.LocationInfo

class CityListAdapter(private val onSelectCity: (LocationInfo) -> Unit) :
    BaseAdapter<LocationInfo>(diffCallback = diffCallback) {

    companion object {
        /**
         * Entries with the same locationId count as the same row, so a city whose other fields
         * change is rebound in place rather than removed and reinserted.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<LocationInfo>() {
            override fun areItemsTheSame(oldItem: LocationInfo, newItem: LocationInfo): Boolean {
                return oldItem.locationId == newItem.locationId
            }

            override fun areContentsTheSame(
                oldItem: LocationInfo,
                newItem: LocationInfo
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun getItemId(item: LocationInfo) = item.locationId

    override fun bindItem(
        holder: ItemHolder,
        item: LocationInfo?,
        position: Int
    ) {
        val view = holder.view as CityItemUI
        view.selectedCity = item
    }

    override fun onCreateViewHolder(context: Context, viewType: Int): ItemHolder {
        val view = CityItemUI(context = context, onSelectCity = onSelectCity)
        return ItemHolder(view)
    }
}
