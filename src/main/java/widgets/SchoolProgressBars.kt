package widgets

import android.view.ViewManager
import ir.afraapps.widget.progressbar.MaterialProgressBar
import org.jetbrains.anko.custom.ankoView

// Written from its caller (school question page): the Anko-style builder of a material progress bar.

/** Adds a MaterialProgressBar to this parent and runs [init] on it. */
inline fun ViewManager.materialProgressBar(init: MaterialProgressBar.() -> Unit): MaterialProgressBar =
    ankoView({ MaterialProgressBar(it) }, 0, init)
