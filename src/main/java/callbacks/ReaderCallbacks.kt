package callbacks

import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.norletor.mahak.model.BookHighlight
import com.norletor.mahak.model.EpubChapter
import com.norletor.mahak.model.EpubPage
import io.noties.markwon.Markwon

// Implemented by ActivityEpubReader; used by the reader's screen (ActivityEpubReaderUI), its page
// adapter and page views and its two drawers.

/** What the EPUB reader's views ask of the reader screen. */
interface ReaderCallbacks {

    /** The Markwon the book's pages are rendered with. */
    val markdownView: Markwon

    /** State shared by the page views (no view reads it in this version). */
    fun getStateHolder(): MutableLiveData<Any?>

    fun onTextSelected(textView: TextView)

    fun onTextDeselected(textView: TextView)

    /** The selected text; the popup's share action hands it here. */
    fun onSelectionText(text: String)

    /** Opens the quote sheet with [quote]. */
    fun shareQuote(quote: String)

    /** A search from the search drawer; null or empty clears the results. */
    fun onSearch(query: String?)

    /** A search result was tapped: its page is shown. */
    fun scrollToPage(page: Int)

    /** A highlight was tapped in the chapters drawer. */
    fun scrollToHighlight(highlight: BookHighlight)

    /** A chapter was tapped in the chapters drawer. */
    fun openChapter(chapter: EpubChapter)

    /** Gives [callback] the highlights stored on [page], positions relative to the page. */
    fun loadPageHighlights(page: EpubPage, callback: (List<BookHighlight>) -> Unit)

    /** Stores [text] at [selStart]..[selEnd] of [page] as a highlight; [callback] gets its id. */
    fun highlightSelection(page: EpubPage, selStart: Int, selEnd: Int, text: String, callback: (Long) -> Unit)

    /** The page numbered [id] (0-based) is the one settled on. */
    fun onPositionChanged(id: Long, selStart: Int, selEnd: Int)

    /** A page stayed shown long enough to count as read. */
    fun onPageOpened()

    // The names the reader's screen (ActivityEpubReaderUI) calls them by.
    fun onHighlight(page: EpubPage, selStart: Int, selEnd: Int, text: String, callback: (Long) -> Unit) =
        highlightSelection(page, selStart, selEnd, text, callback)

    fun onShare(text: String) = onSelectionText(text)

    fun onQuote(text: String) = shareQuote(text)

    fun onPageStudied() = onPageOpened()
}
