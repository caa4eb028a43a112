/*
 * Lets DiffUtil match SelectableItem rows across list updates: an equal id marks the same row, and
 * an equals difference marks changed contents to rebind.
 */
package app.ui.diff

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.norletor.mahak.core.data.model.SelectableItem

/** Items match by id; contents by equals. */
class DataItemDiffCallback<T : SelectableItem> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem.id == newItem.id

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
}
