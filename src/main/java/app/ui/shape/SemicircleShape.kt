/*
 * Builds a pie slice of the circle through all four corners of the bounds, swept clockwise from
 * the right by fraction of a turn, or the whole circle when fraction is 1.
 */
package app.ui.shape

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.pow
import kotlin.math.sqrt

class SemicircleShape(private val fraction: Float) : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        val width = size.width
        val height = size.height

        // the circle's diameter is the diagonal of the bounds, centred on them
        val sqrt = sqrt(width.toDouble().pow(2) + height.toDouble().pow(2)).toFloat()
        // A 300 by 400 box gives a 500 diameter and a square from (-100, -50) to (400, 450).
        val x = (width - sqrt) / 2f
        val y = (height - sqrt) / 2f
        val m = Path()
        if (fraction == 1f) {
            m.addOval(Rect(x, y, x + sqrt, y + sqrt))
        } else {
            m.moveTo(width * .5f, height * .5f)
            // With forceMoveTo false the arc joins the centre by a line, so 0.5 fills the lower
            // half.
            m.arcTo(Rect(x, y, x + sqrt, y + sqrt), 0f, fraction * 360f, false)
        }
        return Outline.Generic(m)
    }

    /**
     * Equality rests on fraction alone, matching hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SemicircleShape

        return fraction == other.fraction
    }

    override fun hashCode(): Int {
        return fraction.hashCode()
    }

}
