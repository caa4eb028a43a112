/*
 * Makes the attached view as tall as the top system-bar inset, so a 24 px status bar gives a 24 px
 * spacer.
 */
package app.insets

import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object TopInsetsHeightListener : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, windowInsets: WindowInsetsCompat):
            WindowInsetsCompat {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

        val layoutParams = (v.layoutParams as ViewGroup.MarginLayoutParams).apply {
            height = insets.top
        }
        // Reassigning the params requests a new layout, the view's default inset handling then
        // runs, and the incoming insets are returned unconsumed.
        v.layoutParams = layoutParams
        ViewCompat.onApplyWindowInsets(v, windowInsets)
        return windowInsets
    }
}
