package app.sheet

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * The app's own names for the current theme's colours and text styles, as the screens that use
 * them name them; each is taken from the MaterialTheme in force (PaymentTheme, AppTheme).
 */
object AppTheme {

    class Colors(
        val background: Color,
        val surface: Color,
        val border: Color,
        val text: Color,
        val primary: Color,
        val highlight: Color,
    )

    class Typography(val display: TextStyle, val body: TextStyle)

    val colors: Colors
        @Composable get() = MaterialTheme.colorScheme.run {
            Colors(background = background, surface = surface, border = primary, text = onSurface, primary = secondary, highlight = onPrimary)
        }

    val typography: Typography
        @Composable get() = MaterialTheme.typography.run { Typography(display = displaySmall, body = bodyMedium) }
}
