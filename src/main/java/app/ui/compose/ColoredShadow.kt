package app.ui.compose

import android.graphics.BlurMaskFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

/**
 * The shadow modifier the Compose screens call (its Java form, ShadowKt.shadow, calls
 * Compose members Java cannot name): [shape] blurred by [blurRadius] and grown by [spread], drawn
 * under the content, or with [inner] over it and only inside the shape.
 */
fun Modifier.coloredShadow(
    color: Color = Color(0x40000000), blurRadius: Dp = 5.dp, spread: Dp = 0.dp, offset: DpOffset = DpOffset.Zero,
    shape: Shape = RectangleShape, clip: Boolean = true, inner: Boolean = false,
): Modifier = drawWithCache {
    onDrawWithContent {
        if (inner) drawContent()
        val paint = Paint()
        if (blurRadius.value.isFinite() && blurRadius.value != 0f)
            paint.asFrameworkPaint().maskFilter = BlurMaskFilter(blurRadius.toPx(), BlurMaskFilter.Blur.NORMAL)
        paint.asFrameworkPaint().color = color.toArgb()
        val spreadPx = if (inner) -spread.toPx() else spread.toPx()
        val outline = shape.createOutline(Size(size.width + 2 * spreadPx, size.height + 2 * spreadPx), layoutDirection, this)
        val canvas = drawContext.canvas
        val save = canvas.nativeCanvas.save()
        if (inner) {
            // Clipped to the unspread shape; the layer inverts alpha so only the outside casts.
            val clipOutline = shape.createOutline(size, layoutDirection, this)
            canvas.clipPath(Path().apply { addOutline(clipOutline) })
            val matrix = FloatArray(20).apply { this[0] = 1f; this[6] = 1f; this[12] = 1f; this[18] = -1f; this[19] = color.alpha * 255f }
            val layerPaint = android.graphics.Paint().apply { colorFilter = ColorMatrixColorFilter(ColorMatrix(matrix)) }
            clipOutline.bounds.run { canvas.nativeCanvas.saveLayer(left, top, right, bottom, layerPaint) }
        }
        canvas.translate(offset.x.toPx() - spreadPx, offset.y.toPx() - spreadPx)
        canvas.drawOutline(outline, paint)
        canvas.nativeCanvas.restoreToCount(save)
        if (!inner) drawContent()
    }
}.let { if (clip) it.clip(shape) else it }
