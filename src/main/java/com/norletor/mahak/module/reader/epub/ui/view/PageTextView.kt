package com.norletor.mahak.module.reader.epub.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import app.ids.resources.FontIds
import app.reader.ReaderSettings
import callbacks.ReaderCallbacks
import com.norletor.mahak.model.EpubPage
import com.norletor.mahak.model.EpubSearch
import fonts.typefaceFor
import io.noties.markwon.image.AsyncDrawableScheduler
import layout.DimenUtils

// Used by ActivityEpubReaderUI and ElementAdapterElement.

/**
 * One page of the book: its text is selectable (the reader's popup acts on the selection) and shows
 * the page's stored highlights and the current search's matches. Font, size, line spacing and side
 * margins are the ones the view model lays the pages out with, so a page's text fits the page.
 */
@SuppressLint("ViewConstructor")
class PageTextView(context: Context, callback: ReaderCallbacks) : AppCompatTextView(context) {

    /** Null only while TextView's constructor runs (it reports a selection change before this is set). */
    private val readerCallback: ReaderCallbacks? = callback

    private var page: EpubPage? = null

    init {
        setTextIsSelectable(true)
        typeface = context.typefaceFor(FontIds.READER)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, ReaderSettings.fontSize)
        setLineSpacing(0f, ReaderSettings.lineSpacing)
        includeFontPadding = true
        val margin = DimenUtils.dpToPx(context, ReaderSettings.pageMargin)
        setPadding(margin, 0, margin, 0)
        setTextColor(Color.BLACK)
    }

    /** Shows [page]; [results] are the search results on it; its stored highlights are loaded when [loadHighlights]. */
    fun bind(page: EpubPage, results: List<*>?, loadHighlights: Boolean) {
        this.page = page
        val content = SpannableString(page.content)
        results?.forEach { result -> (result as? EpubSearch)?.let { markMatches(content, it.query) } }
        setText(content, BufferType.SPANNABLE)
        // The book's images (Markwon's async drawables) load and draw once scheduled on this view.
        AsyncDrawableScheduler.schedule(this)
        if (loadHighlights) {
            readerCallback?.loadPageHighlights(page) { highlights ->
                // The view may show another page by the time the highlights arrive.
                if (this.page === page) highlights.forEach { addHighlight(it.clientId, it.startPosition, it.endPosition) }
            }
        }
    }

    private fun markMatches(text: Spannable, query: String) {
        if (query.isEmpty()) return
        var start = text.indexOf(query)
        while (start != -1) {
            text.setSpan(BackgroundColorSpan(SEARCH_COLOR), start, start + query.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = text.indexOf(query, start + query.length)
        }
    }

    /** Marks [start]..[end] of this page as the highlight numbered [clientId]. */
    fun addHighlight(clientId: Long, start: Int, end: Int) {
        val spannable = text as? Spannable ?: return
        val from = start.coerceIn(0, spannable.length)
        val to = end.coerceIn(from, spannable.length)
        if (from < to) spannable.setSpan(BackgroundColorSpan(HIGHLIGHT_COLOR), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        val callback = readerCallback ?: return
        if (selStart != selEnd) callback.onTextSelected(this) else callback.onTextDeselected(this)
    }

    /** The pager came to rest on this page: its position is reported. */
    fun onPageSettled() {
        val page = page ?: return
        readerCallback?.onPositionChanged(page.position.toLong(), selectionStart, selectionEnd)
    }

    /** The pager moved off this page: its selection is dropped. */
    fun onPageLeft() {
        (text as? Spannable)?.let { Selection.removeSelection(it) }
        clearFocus()
    }

    private companion object {
        const val HIGHLIGHT_COLOR = 0x66FFEB3B
        const val SEARCH_COLOR = 0x6633B5E5
    }
}
