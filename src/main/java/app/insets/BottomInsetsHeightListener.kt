/*
 * Sizes the attached view so its height equals the bottom system-bar inset; for example, a 48 px
 * navigation bar gives a 48 px spacer.
 */
package app.insets

import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object BottomInsetsHeightListener : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(
        v: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        // The cast throws when the view's layout params are null or are not MarginLayoutParams.
        val layoutParams = (v.layoutParams as ViewGroup.MarginLayoutParams)
            .apply { height = insets.bottom }
        v.layoutParams = layoutParams
        ViewCompat.onApplyWindowInsets(v, windowInsets)
        return windowInsets
    }
}
