package app.reader

import android.content.Context
import android.content.SharedPreferences
import app.config.AppConfig2

/**
 * The EPUB reader's text settings, as the reader's settings panel stores them in the app's
 * "Mahak" preferences: page margin (dp), text size (sp) and line spacing (a multiplier).
 */
object ReaderSettings {
    private val preferences: SharedPreferences
        get() = AppConfig2.context.getSharedPreferences("Mahak", Context.MODE_PRIVATE)

    val pageMargin: Int get() = preferences.getInt("epub_padding", 12)

    val fontSize: Float get() = preferences.getFloat("epub_text_size", 16f)

    val lineSpacing: Float get() = preferences.getFloat("epub_line_space", 1.1f)
}
