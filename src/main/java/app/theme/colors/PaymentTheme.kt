/*
 * Wraps composable content in a Material 3 theme. It picks one of two fixed colour schemes from
 * the dark-mode flag and pairs it with paymentTypography. It also sets how the status-bar icons of
 * the hosting window look. The scheme is picked again on every recomposition, while the window
 * change runs in a SideEffect, so it is applied only after a composition succeeds.
 */
package app.theme.colors

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.foundation.isSystemInDarkTheme

/**
 * Roles not named here keep the defaults of darkColorScheme.
 */
private val darkScheme = darkColorScheme(
    primary = Color(0xFFE7E2D6),
    onPrimary = Color(0xFF00635D),
    primaryContainer = Color(0xFFFBF7EE),
    onPrimaryContainer = Color(0xFFA79F86),
    secondary = Color(0xFF00635D),
    onSecondary = Color(0xFFFFFFFF),
    tertiary = tertiaryDark,
    surface = Color(0xFFFFFFFF),
    onSurface = Color(0xFF00635D),
    surfaceContainer = Color(0xFFFBF7EE),
)

/**
 * Holds the same colours as darkScheme except tertiary; roles not named fall back to
 * lightColorScheme defaults.
 */
private val lightScheme = lightColorScheme(
    primary = Color(0xFFE7E2D6),
    onPrimary = Color(0xFF00635D),
    primaryContainer = Color(0xFFFBF7EE),
    onPrimaryContainer = Color(0xFFA79F86),
    secondary = Color(0xFF00635D),
    onSecondary = Color(0xFFFFFFFF),
    tertiary = tertiaryLight,
    surface = Color(0xFFFFFFFF),
    onSurface = Color(0xFF00635D),
    surfaceContainer = Color(0xFFFBF7EE),
)

@Composable
fun PaymentTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    isDynamic: Boolean = true,
    lightStatusBars: Boolean = true,
    content: @Composable () -> Unit,
) {
    // darkTheme defaults to the system setting, so with night mode on this yields darkScheme
    // unless the caller passes false.
    val colors = when {
        darkTheme -> darkScheme
        else -> lightScheme
    }

    val view = LocalView.current
    // In edit mode, such as a layout preview, the window step is skipped.
    if (!view.isInEditMode) {
        SideEffect {
            val window = (view.context as Activity).window
            // A value of true asks for dark icons suited to a light bar background; this flag is
            // set apart from darkTheme.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = lightStatusBars
        }
    }

    return MaterialTheme(
        colorScheme = colors,
        typography = paymentTypography,
        content = content,
    )
}
