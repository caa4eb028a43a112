// Used by SearchSuggestionUI (search suggestions screen).
package base

import android.view.ViewManager
import ir.afraapps.widget.progressbar.MaterialProgressBar
import ir.afraapps.widget.progressbar.ProgressBarStyles
import org.jetbrains.anko.custom.ankoView

/** A horizontal indeterminate progress bar, themed with [theme], added to this layout. */
inline fun ViewManager.horizontalProgressBar(theme: Int, init: MaterialProgressBar.() -> Unit): MaterialProgressBar =
    ankoView({ MaterialProgressBar(it, null, ProgressBarStyles.HORIZONTAL) }, theme, init)
