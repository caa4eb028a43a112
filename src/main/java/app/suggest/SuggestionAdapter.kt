package app.suggest

import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.norletor.mahak.model.Suggestion
import org.jetbrains.anko.dip
import ui.base.OnItemClickListener

/**
 * Rows of the search suggestions: each shows the suggestion's title, and a tap hands the
 * suggestion to [listener]. [suggestions] is the caller's own list, read as it stands.
 */
class SuggestionAdapter(
    private val suggestions: List<Suggestion>,
    private val listener: OnItemClickListener<Suggestion>
) : RecyclerView.Adapter<SuggestionAdapter.Holder>() {

    class Holder(val text: AppCompatTextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = AppCompatTextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER_VERTICAL or Gravity.START
            val padding = context.dip(16)
            setPadding(padding, context.dip(12), padding, context.dip(12))
        }
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val suggestion = suggestions[position]
        holder.text.text = suggestion.title
        holder.text.setOnClickListener { listener.onItemClick(it, suggestion) }
    }

    override fun getItemCount(): Int = suggestions.size
}
