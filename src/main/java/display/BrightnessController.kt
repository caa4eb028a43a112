package display

import android.content.Context
import ui.AppContextHolder

// Used by ActivityEpubReader.

/**
 * The reader's screen brightness (0..1), kept under "epub_screen_brightness" as the settings'
 * brightness row keeps it; 0.5 until one is stored. It is applied to the reader's window only.
 */
object BrightnessController {

    private val prefs get() = AppContextHolder.appContext.getSharedPreferences("Mahak", Context.MODE_PRIVATE)

    fun getBrightness(): Float = prefs.getFloat("epub_screen_brightness", 0.5f)

    fun setBrightness(brightness: Float) {
        prefs.edit().putFloat("epub_screen_brightness", brightness).apply()
    }
}
