package widgets

import android.view.ViewManager
import ir.afraapps.widget.progressbar.MaterialProgressBar
import org.jetbrains.anko.custom.ankoView

// Used by the school question page: the Anko-style builder of a material progress bar.

/** Adds a MaterialProgressBar to this parent and runs [init] on it. */
inline fun ViewManager.materialProgressBar(init: MaterialProgressBar.() -> Unit): MaterialProgressBar =
    ankoView({ MaterialProgressBar(it) }, 0, init)

/**
 * A view factory for ankoView (textbook screen): a MaterialProgressBar drawn by an indeterminate
 * drawable made with the four values as given.
 */
class ProgressBarFactory(
    private val strokeWidth: Float,
    private val isGrowing: Boolean,
    private val lineInset: Float,
    private val isReversed: Boolean
) : (android.content.Context) -> MaterialProgressBar {
    override fun invoke(context: android.content.Context): MaterialProgressBar = MaterialProgressBar(context).apply {
        setIndeterminateDrawable(ir.afraapps.widget.progressbar.IndeterminateProgressDrawable(context, strokeWidth, isGrowing, lineInset, isReversed))
        setUseIntrinsicPadding(false)
    }
}

/** Adds a MaterialProgressBar drawn as [ProgressBarFactory] makes it (textbook download buttons). */
inline fun ViewManager.materialProgressBar(strokeWidth: Float, isGrowing: Boolean, lineInset: Float, isReversed: Boolean,
                                           init: MaterialProgressBar.() -> Unit): MaterialProgressBar =
    ankoView(ProgressBarFactory(strokeWidth, isGrowing, lineInset, isReversed), 0, init)

/** Adds a WaveProgressView (textbook download buttons). */
inline fun ViewManager.waveProgressView(init: wave.WaveProgressView.() -> Unit): wave.WaveProgressView =
    ankoView({ wave.WaveProgressView(it) }, 0, init)
