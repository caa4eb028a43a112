package prefs

import android.content.Context
import ui.AppContextHolder

// Used by ActivityEpubReaderUI.

/** The EPUB reader's stored settings, in the "Mahak" preferences the reader's settings rows write. */
object ReaderPreferences {

    private val prefs get() = AppContextHolder.appContext.getSharedPreferences("Mahak", Context.MODE_PRIVATE)

    /** The page theme 0..3 (white, paper, dark, night) chosen in the settings' theme row; 0 until one is chosen. */
    fun currentTheme(): Int = prefs.getInt("epub_theme", 0)
}
