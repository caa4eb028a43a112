/*
 * Turns paged notices into rows built in code, each a vertical stack of title, description and
 * date. Every bind sets all three texts, the title's weight from the read flag, and a click
 * listener for the notice shown. Rows count as the same notice by server id.
 */
package adapters

import android.graphics.Typeface
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.norletor.mahak.model.Notice
import org.jetbrains.anko.dip

/**
 * Rows of the notices list: title (bold while unread), description and how long ago it came; a
 * tap hands the notice to [onItemClick].
 */
class NoticesAdapter(private val onItemClick: (Notice) -> Unit) :
    PagingDataAdapter<Notice, NoticesAdapter.Holder>(Diff) {

    class Holder(view: View, val title: TextView, val desc: TextView, val date: TextView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // RecyclerView.LayoutParams make the row as wide as the list and as tall as its texts.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val padding = context.dip(16)
            setPadding(padding, context.dip(12), padding, context.dip(12))
        }
        val title = TextView(context)
        val desc = TextView(context)
        val date = TextView(context).apply { textSize = 12f }
        row.addView(title)
        row.addView(desc)
        row.addView(date)
        return Holder(row, title, desc, date)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A null item is a placeholder while its page loads, and the row is left as it is.
        val notice = getItem(position) ?: return
        holder.title.text = notice.title
        // An isRead of 0 means unread and shows bold, and any other value shows normal. Both cases
        // are set, so a recycled row never keeps the bold.
        holder.title.setTypeface(null, if (notice.isRead == 0) Typeface.BOLD else Typeface.NORMAL)
        holder.desc.text = notice.description
        // Hidden when the description is null or empty, so the row keeps no blank line.
        holder.desc.visibility = if (notice.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        // createdAt is taken as seconds and turned into milliseconds. For example, 1,700,000,000
        // becomes 1,700,000,000,000, shown relative to now.
        holder.date.text = DateUtils.getRelativeTimeSpanString(notice.createdAt * 1000)
        // The listener is set again on each bind, so a recycled row hands on the notice it now
        // shows.
        holder.itemView.setOnClickListener { onItemClick(notice) }
    }

    private object Diff : DiffUtil.ItemCallback<Notice>() {
        override fun areItemsTheSame(oldItem: Notice, newItem: Notice) = oldItem.serverId == newItem.serverId
        /**
         * Equality of the whole notice decides whether the row is bound again.
         */
        override fun areContentsTheSame(oldItem: Notice, newItem: Notice) = oldItem == newItem
    }
}
