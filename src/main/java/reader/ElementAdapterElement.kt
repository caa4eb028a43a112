package reader

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import callbacks.ReaderCallbacks
import com.norletor.mahak.model.EpubPage
import com.norletor.mahak.module.reader.epub.ui.view.PageTextView

// Used by ActivityEpubReaderUI.

/**
 * The EPUB reader's pages: one [PageTextView] per laid-out page of [pages]. The list is the
 * screen's own, changed in place, so the screen tells the adapter when it changes.
 */
class ElementAdapterElement(
    private val pages: List<Any>,
    private val callback: ReaderCallbacks,
) : RecyclerView.Adapter<ElementAdapterElement.PageHolder>() {

    class PageHolder(val pageView: PageTextView) : RecyclerView.ViewHolder(pageView)

    /** Search results by page index (each a list of EpubSearch). */
    private var searchResults: Map<*, *> = emptyMap<Int, List<Any>>()

    /** True for a guest (or no account): pages then load no stored highlights. */
    private var showExtraActions = true

    fun getItem(position: Int): EpubPage? = pages.getOrNull(position) as? EpubPage

    override fun getItemCount(): Int = pages.size

    override fun getItemId(position: Int): Long = getItem(position)?.id ?: position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(PageTextView(parent.context, callback).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        })

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val page = getItem(position) ?: return
        holder.pageView.bind(page, searchResults[page.position] as? List<*>, !showExtraActions)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSearchResults(results: Map<*, *>) {
        searchResults = results
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setShowExtraActions(show: Boolean) {
        if (showExtraActions == show) return
        showExtraActions = show
        notifyDataSetChanged()
    }
}
