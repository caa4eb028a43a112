/*
 * Wraps Compose content in a Material 3 theme. It picks one of two color schemes from the dark
 * flag, applies AppTypography, and provides a default content color and text style. Outside edit
 * mode it also sets the host activity's status bar icon appearance after composition.
 */
package app.ui.theme

import android.app.Activity
import android.view.View
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

private val dark = darkColorScheme(
    primary = Color(0xFFFF6090),
    onPrimary = Color(0xFFFFFFFF),
    primaryContainer = Color(0xFFFA7FA4),
    onPrimaryContainer = Color(0xFFFFFFFF),
    secondary = Color(0xFF00635D),
    onSecondary = Color(0xFFFFFFFF),
    surface = Color(0xFFFFFFFF),
    surfaceContainer = Color(0xFFFBF7EE),
    onSurface = Color(0xFF454546),
)

private val light = lightColorScheme(
    primary = Color(0xFFFF6090),
    onPrimary = Color(0xFFFFFFFF),
    primaryContainer = Color(0xFFFA7FA4),
    onPrimaryContainer = Color(0xFFFFFFFF),
    secondary = Color(0xFF00635D),
    onSecondary = Color(0xFFFFFFFF),
    surface = Color(0xFFFFFFFF),
    surfaceContainer = Color(0xFFFBF7EE),
    onSurface = Color(0xFF454546),
)

@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = true,
    useDarkIcons: Boolean = true,
    content: @Composable () -> Unit,
) {
    val colors = if (darkTheme) dark else light

    val typography = AppTypography

    val context = LocalView.current

    // Edit mode (layout preview) is skipped because that view is not hosted by a real Activity, so
    // the cast in updateStatusBarAppearance would not hold.
    if (!context.isInEditMode) {
        // SideEffect applies the window change only after composition succeeds, and again on every
        // recomposition, so a new useDarkIcons value is picked up.
        SideEffect {
            updateStatusBarAppearance(context, useDarkIcons)
        }
    }

    MaterialTheme(
        colorScheme = colors,
        typography = typography,
    ) {
        CompositionLocalProvider(
            LocalContentColor provides colors.onBackground,
            LocalTextStyle provides typography.bodyLarge,
            content = content,
        )
    }
}


/**
 * Updates the system bar appearance of the activity window hosting [context].
 *
 * @param context The view whose activity window is updated.
 * @param useDarkIcons The appearance flag passed to the window insets controller.
 */
private fun updateStatusBarAppearance(
    context: View,
    useDarkIcons: Boolean,
) {
    // Requires the view's context to be the Activity itself; any other context makes this cast
    // throw.
    val activity = context.context as Activity

    // True marks the status bar as light, which gives dark icons, matching the useDarkIcons name.
    WindowCompat.getInsetsController(activity.window, context).isAppearanceLightStatusBars =
        useDarkIcons
}
