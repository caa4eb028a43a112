/*
 * Wraps a ReaderTextView as the view for one page of the EPUB reader. At construction it reads
 * padding, text size, line spacing, highlight colour and theme from Prefs, falling back to
 * defaults, and registers itself as the text view's listener and through an AttachStateListener.
 * Highlight taps and selection start and finish go on to the PageCallback, and a highlight tap
 * only does so while a page is bound. When a preference changes, the highlight colour and theme
 * keys are read again and applied to the existing view; the other keys change nothing on it.
 */
package com.norletor.mahak.view.reader.epub

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.o_2
import com.norletor.mahak.R
import com.norletor.mahak.model.EpubPage
import com.norletor.mahak.model.EpubSearch
import base.MembersView
import dimens.DpConverter
import display.ScreenDimensions
import prefs.Prefs
import textreader.AttachStateListener
import textreader.PageCallback
import textreader.ReaderTextView
import ui.AppContextHolder

class ItemEpubPageUI(context: Context, val callback: PageCallback) :
    MembersView(context), ReaderTextView.Listener, SharedPreferences.OnSharedPreferenceChangeListener {
    var textView: ReaderTextView
    @SuppressLint("WrongConstant")
    val pageView: ReaderTextView
    lateinit var searchResults: List<EpubSearch>
    /**
     * Stays null until a page is bound, and onHighlightClick drops taps while it is null.
     */
    var page: EpubPage? = null
    var preferences: SharedPreferences =
        context.getSharedPreferences("Mahak", Context.MODE_PRIVATE)

    init {
        textView = ReaderTextView(context).apply {
            // The defaults are 12dp padding and text size 16, and 1.1 is a line-spacing multiplier
            // with no added spacing, so each line is 1.1 times the font's line height.
            val padding = Prefs.preferences().getInt("epub_padding", 12)
            o_2.X(this, DpConverter.dpToPx(this.context, padding))
            setTextSize(Prefs.preferences().getFloat("epub_text_size", 16f))
            setLineSpacing(0f, Prefs.preferences().getFloat("epub_line_space", 1.1f))
            typeface = ScreenDimensions.getTypeface(context, R.style.TextViewAppearance_Regular)
            // 0xff8dcc19 is too large for Int, so Kotlin types it as Long; toInt keeps the same 32
            // bits as a negative Int, which is the ARGB form the colour needs.
            userHighlightColor =
                Prefs.preferences().getInt("epub_highlight_color", 0xff8dcc19.toInt())
            // Inside apply, this is the ReaderTextView, so the qualified this is needed to
            // register the outer object.
            listener = this@ItemEpubPageUI
            addOnAttachStateChangeListener(AttachStateListener(this@ItemEpubPageUI))
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        // Runs after apply returns, because applyTheme reads textView and that field is only
        // assigned once the block is done.
        applyTheme(Prefs.preferences().getInt("epub_theme", 0))
        pageView = textView
    }

    override fun getContentView(): View {
        return pageView
    }

    /**
     * Themes 0 and 1 use textPrimaryColor; any other value, for example 2 or -1, uses white.
     */
    fun applyTheme(theme: Int) {
        when (theme) {
            0, 1 -> {
                o_2.b0(textView, R.color.textPrimaryColor)
            }

            else -> {
                o_2.b0(textView, R.color.white)
            }
        }
    }

    /**
     * Only position is passed on; begin and end are dropped.
     */
    override fun onHighlightClick(position: Long, begin: Int, end: Int) {
        if (page != null) {
            callback.onHighlightClick(position)
        }
    }

    /**
     * Each handled key reads its value again from the preferences instead of keeping a copy, so
     * the view always shows the latest stored value.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        // Only the highlight colour and the theme are applied while the page is shown
        when (key) {
            "epub_highlight_color" -> {
                val preferences =
                    AppContextHolder.appContext.getSharedPreferences("Mahak", Context.MODE_PRIVATE)
                textView.userHighlightColor =
                    preferences.getInt("epub_highlight_color", 0xff8dcc19.toInt())
            }

            "epub_line_space" -> {
            }

            "epub_text_size" -> {
            }

            "epub_padding" -> {
            }

            "epub_theme" -> {
                val preferences =
                    AppContextHolder.appContext.getSharedPreferences("Mahak", Context.MODE_PRIVATE)
                applyTheme(preferences.getInt("epub_theme", 0))
            }
        }
    }

    /**
     * Selection events go straight to the callback whether or not a page is bound.
     */
    override fun onSelectionStarted(textView: TextView) {
        callback.onSelectionStarted(textView)
    }

    override fun onSelectionFinished(textView: TextView) {
        callback.onSelectionFinished(textView)
    }
}
