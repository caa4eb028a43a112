package views

import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.norletor.mahak.core.ui.core.anko.appCompatTextView as schoolTextView
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import org.jetbrains.anko.custom.ankoView

// Anko-style builders used by the video picker sheet (the lesson chat's video pick).

inline fun ViewManager.appCompatImageView(init: AppCompatImageView.() -> Unit = {}): AppCompatImageView =
    ankoView({ AppCompatImageView(it) }, 0, init)

inline fun ViewManager.appCompatTextView(init: AppCompatTextView.() -> Unit = {}): AppCompatTextView = schoolTextView(init)

/** A spinning bar drawn by IndeterminateProgressDrawable(size, rounded, spacing, reversed). */
inline fun ViewManager.indeterminateProgressBar(
    size: Float, rounded: Boolean, spacing: Float, reversed: Boolean, init: MaterialProgressBar.() -> Unit = {}
): MaterialProgressBar = ankoView({
    MaterialProgressBar(it).apply { indeterminateDrawable = IndeterminateProgressDrawable(it, size, rounded, spacing, reversed) }
}, 0, init)

/** Enables or disables [view] and every view under it. */
object ViewStateHelper {
    @JvmStatic fun setEnabled(view: View, enabled: Boolean) = base.BaseItemView.setTreeEnabled(view, enabled)
}
