@file:JvmName("SizeModifiers")

package app.ui.util

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.DpSize

// A page item size side is
// a number (fixed), Infinity (fill the parent) or Unspecified/NaN (wrap the content).

private val Float.fills get() = isInfinite()
private val Float.fixed get() = !isNaN() && !isInfinite()

/** The item's box or picture sized by [size]: fill where a side is infinite, fixed where given. */
fun Modifier.fillSize(size: DpSize): Modifier {
    val w = size.width.value
    val h = size.height.value
    return then(
        when {
            w.fills && h.fills -> Modifier.fillMaxSize()
            w.fills && h.fixed -> Modifier.fillMaxWidth().height(size.height)
            w.fills -> Modifier.fillMaxWidth()
            w.fixed && h.fixed -> Modifier.size(size)
            w.fixed && h.fills -> Modifier.width(size.width).fillMaxHeight()
            w.fixed -> Modifier.width(size.width)
            h.fills -> Modifier.fillMaxHeight()
            h.fixed -> Modifier.height(size.height)
            else -> Modifier
        }
    )
}

/** How a picture of [this] size is scaled: crop when both sides are known, else fit the known side. */
fun DpSize.toContentScale(): ContentScale {
    val w = width.value
    val h = height.value
    return when {
        w.fills && h.fills -> ContentScale.Crop
        w.fills && !h.isNaN() -> ContentScale.Crop
        w.fills -> ContentScale.FillWidth
        w.fixed && !h.isNaN() -> ContentScale.Crop
        w.fixed -> ContentScale.FillWidth
        !h.isNaN() -> ContentScale.FillHeight
        else -> ContentScale.Fit
    }
}
