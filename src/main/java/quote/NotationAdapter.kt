package quote

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import adapter.BaseAdapter
import app.content.model2.Notation
import app.quote.ui.QuoteCallback
import com.norletor.mahak.module.content.ui.view.notation.ItemQuoteUI

/**
 * The paged list of a content's quotes (notations) on the quotes screen: one full-width
 * ItemQuoteUI a row, taps going to [callback]. Used by ActivityNotations.
 */
class NotationAdapter(private val callback: QuoteCallback) : BaseAdapter<Notation>(DIFF) {

    override fun getItemId(item: Notation): Long = item.id

    override fun createHolder(context: Context, viewType: Int): ItemHolder =
        ItemHolder(ItemQuoteUI(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, callback))

    override fun bindItem(holder: ItemHolder, item: Notation?, position: Int) {
        val ui = holder.view as ItemQuoteUI
        ui.setNotation(item)
        ui.setIndex(position)
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<Notation>() {
            override fun areItemsTheSame(oldItem: Notation, newItem: Notation) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Notation, newItem: Notation) = oldItem == newItem
        }
    }
}
