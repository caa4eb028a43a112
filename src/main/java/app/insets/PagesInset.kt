package app.insets

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

// Used by the game map level screen's header row, which sits under the status bar of the
// edge-to-edge screen.

/** Pads the view's top by the system bars' top inset each time the insets arrive. */
fun View.inset() {
    val top = paddingTop
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, windowInsets ->
        v.setPadding(v.paddingLeft, top + windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top, v.paddingRight, v.paddingBottom)
        windowInsets
    }
}
