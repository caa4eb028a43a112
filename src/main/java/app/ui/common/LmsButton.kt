/*
 * Wraps the Material 3 button so that a loading flag replaces the label with a small spinner and
 * stops clicks from reaching the caller. The disabled container is always drawn in
 * DisabledButtonColor, whatever [color] is.
 */
package app.ui.common

import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.theme.DisabledButtonColor
import androidx.compose.material3.Button as M3Button

// Used by the quiz screen.

/** A filled button in [color] with [text]; a spinner in its place while [loading]. */
@Composable
fun Button(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    color: Color = MaterialTheme.colorScheme.primary,
    onClick: () -> Unit,
) {
    // Loading does not disable the button, so taps still arrive while it is loading. This check
    // drops them, so a second tap during a pending action never calls onClick again.
    M3Button(
        onClick = { if (!loading) onClick() },
        modifier = modifier,
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(containerColor = color, disabledContainerColor = DisabledButtonColor),
    ) {
        // Uses a 20dp spinner with a 2dp stroke, drawn in onPrimary even when a custom [color]
        // fills the container.
        if (loading) CircularProgressIndicator(Modifier.size(20.dp), MaterialTheme.colorScheme.onPrimary, 2.dp)
        else Text(text)
    }
}
