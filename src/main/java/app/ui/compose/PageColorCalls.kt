@file:JvmName("PageColorCalls")

package app.ui.compose

import androidx.compose.ui.graphics.Color

// The page screens' colour helpers: Kotlin forms of ColorKt.parseHexColor, and the
// Java-callable Color calls ColorKt needs (Color's own carry mangled JVM names).

/** "#RRGGBB" or "#AARRGGBB" as a Color, or null (see ColorKt.parseHexColor). */
fun String.parseHexColor(): Color? = ColorKt.parseHexColor(this)

@JvmName("parseHexColorOf")
fun parseHexColor(hex: String): Color? = ColorKt.parseHexColor(hex)

fun colorOf(argb: Int): Color? = Color(argb)

/** [color] (packed) with [amount] (0..1) taken from each of red, green and blue, clamped at 0; alpha kept. */
fun darkenBy(color: Long, amount: Float): Long {
    val c = Color(color.toULong())
    return Color((c.red - amount).coerceAtLeast(0f), (c.green - amount).coerceAtLeast(0f), (c.blue - amount).coerceAtLeast(0f), c.alpha, c.colorSpace).value.toLong()
}
