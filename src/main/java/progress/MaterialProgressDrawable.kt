package progress

import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity

/**
 * The progress drawable of a horizontal bar built from three layers: the track, the secondary
 * progress and the progress, the last two clipped from the start to their level. Used by the
 * content slider's story bars.
 */
class MaterialProgressDrawable(background: Drawable, secondary: Drawable, progress: Drawable) : LayerDrawable(
    arrayOf(
        background,
        ClipDrawable(secondary, Gravity.START, ClipDrawable.HORIZONTAL),
        ClipDrawable(progress, Gravity.START, ClipDrawable.HORIZONTAL)
    )
) {
    init {
        setId(0, android.R.id.background)
        setId(1, android.R.id.secondaryProgress)
        setId(2, android.R.id.progress)
    }
}
