package bill

import androidx.recyclerview.widget.DiffUtil
import com.norletor.mahak.model.Bill

/** Bills are the same row when their ids match, and unchanged when all their fields match. */
class BillDiffCallback : DiffUtil.ItemCallback<Bill>() {
    override fun areItemsTheSame(oldItem: Bill, newItem: Bill): Boolean = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: Bill, newItem: Bill): Boolean = oldItem == newItem
}
