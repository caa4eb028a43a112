package widgets

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily

/** Shows [content] while [visible], fading it in and out. */
@Composable
fun VisibilityAnimation(visible: Boolean, content: @Composable AnimatedVisibilityScope.() -> Unit) =
    AnimatedVisibility(visible = visible, enter = fadeIn(), exit = fadeOut(), content = content)

/** A font family of the one font resource [id]. */
fun fontFamilyResource(id: Int): FontFamily = FontFamily(Font(id))
