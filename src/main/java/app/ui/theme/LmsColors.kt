/*
 * Defines the LMS screens' fixed palette, the app font family and two gradient brushes. Several
 * names share one value, such as AccentRed, ErrorColor and RecordColor, so changing one leaves the
 * others as they are.
 */
package app.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import app.ids.resources.FontIds

// The LMS screens' colours, as their Kotlin callers name them.

val color05 = Color(0xFF625B71)
val color08 = Color(0xFFCDC3A5)
val color11 = Color(0xFF90A4AE)
val color12 = Color(0xFF92A2B2)
val color16 = Color(0xFFFE3B98)
val color17 = Color(0xFF37D3C5)
val colorCardBackground = Color(0xFFFBF7EE)

val PrimaryColor = Color(0xFFFF6090)
val AccentColor = Color(0xFF00635D)
val AccentPrimary = Color(0xFFFF6090)
val AccentGreen = Color(0xFF2E9E5B)
val AccentRed = Color(0xFFE5484D)
val ErrorColor = Color(0xFFE5484D)
val SuccessColor = Color(0xFF2E9E5B)
val RecordColor = Color(0xFFE5484D)
val HighlightColor = Color(0xFFFA7FA4)
val NeutralColor = Color(0xFF8E8E93)
val MutedColor = Color(0xFFB5B5BA)
val LockedColor = Color(0xFFB5B5BA)
val LightBackgroundColor = Color(0xFFFBF7EE)
val DisabledButtonColor = Color(0xFFD9D9D9)
val buttonColor = Color(0xFF00635D)

/**
 * A family with one Font entry, so every weight and style asks for this same resource file.
 */
val appFontFamily = FontFamily(Font(FontIds.mainFont))

/** The screens' background: a diagonal gradient to 75% of the window width and 120dp down. */
@Composable
fun backgroundBrush(colors: List<Color> = listOf(Color(0xFFB499E8), Color(0xFF5961B8))): Brush {
    // Needed because gradient offsets are in pixels, so the 120dp height must be converted.
    val density = LocalDensity.current
    // The window's container width, already in pixels.
    val width = LocalWindowInfo.current.containerSize.width
    // For example, a 1080px-wide window at density 3 ends the gradient at (810, 360).
    return Brush.linearGradient(colors, Offset.Zero, Offset(width * 0.75f, density.density * 120f))
}

/** The lecture player's background. */
@Composable
fun playerBackgroundBrush(): Brush = Brush.verticalGradient(listOf(Color(0xFF3A3A3C), Color(0xFF1C1C1E)))

/** The tint of the certificate icon. */
val CertificateIconTint = Color(0xFF00635D)
