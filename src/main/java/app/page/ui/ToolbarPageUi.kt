/*
 * Draws a page's top bar: a coloured block that starts under the status bar and holds an exit
 * icon, an optional one-line title and an optional logo, then a thin shadow strip. The optional
 * scroll offset drives two separate things: the shadow height, animated between 0 and 5 dp, and
 * the background alpha, switched between 0 and 1 by an effect. With no offset, the bar stays
 * opaque and has no shadow.
 */
package app.page.ui

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.base.R
import app.page.model.PageHeader
import app.ui.compose.parseHexColor
import coil3.compose.AsyncImage

@Composable
fun ToolbarPageUI(
    header: PageHeader?,
    offset: State<Int>? = null,
    exit: () -> Unit,
) {

    // 根据滚动偏移量，设置是否隐藏
    val elevation by animateDpAsState(
        targetValue = if (offset != null && offset.value > 0) 5.dp else 0.dp,
        animationSpec = tween(
            durationMillis = 20,
        ),
    )

    // Background opacity starts opaque and only the effect below changes it; because it is a key
    // of the remembered colour, each change rebuilds that colour.
    var alpha by remember { mutableStateOf(1f) }

    // Read here because the remember block below cannot call composable getters such as the
    // theme's colour scheme.
    val defaultColor = MaterialTheme.colorScheme.surface

    // The header color, when it parses, replaces the theme color
    val backgroundColor = remember(header?.bgColor, alpha) {
        // Either colour keeps none of its own alpha, since the current alpha replaces it.
        val background = header?.bgColor?.let { parseHexColor(it) }
        (background ?: defaultColor).copy(
            alpha = alpha
        )
    }

    // Keyed on the offset value, so it reruns on each change; a null offset keys on null and runs
    // once.
    LaunchedEffect(offset?.value) {
        // For example, offsets 0 and 1 give a fully transparent background, and 2 or above an
        // opaque one.
        alpha = if (offset != null && offset.value <= 1) 0f else 1f
    }

    Column(
        modifier = Modifier.fillMaxWidth()
    ) {

        // Only this inner column gets the background, so the status-bar area and the bar share the
        // colour while the shadow strip below does not.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    backgroundColor
                )
        ) {

            // Fills the height behind the status bar so the bar row sits below it.
            Spacer(
                modifier = Modifier.windowInsetsTopHeight(
                    WindowInsets.statusBars
                )
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(
                        56.dp
                    )
                    .padding(
                        horizontal = 16.dp,
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {

                // clip comes before clickable so the ripple stays inside the circle; padding comes
                // after, so all 40 dp stay tappable while the icon draws in the inner 24 dp.
                Image(
                    painter = painterResource(
                        R.drawable.ic_exit
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .size(
                            40.dp,
                        )
                        .clip(
                            CircleShape
                        )
                        .clickable(
                            onClick = exit
                        )
                        .padding(
                            8.dp,
                        )
                )

                header?.title?.let {
                    Text(
                        text = it,
                        modifier = Modifier.padding(
                            horizontal = 8.dp,
                        ),
                        maxLines = 1,
                        style = MaterialTheme.typography.titleLarge,
                    )
                }

                // Takes the width left after the icon and title, so the logo centres in that space
                // rather than across the whole bar.
                Box(
                    modifier = Modifier.weight(
                        1f
                    ),
                    contentAlignment = Alignment.Center,
                ) {
                    header?.logo?.let {
                        AsyncImage(
                            model = it,
                            contentDescription = null,
                            modifier = Modifier.height(
                                42.dp,
                            )
                        )
                    }
                }

            }

        }

        // Its height follows the animated elevation over 20 ms, so at offset 0 the strip takes no
        // space; the black-to-transparent gradient at 8% alpha reads as a soft shadow.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(
                    elevation
                )
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            Color.Black,
                            Color.Transparent,
                        )
                    ),
                    alpha = 0.08f,
                )
        )

    }

}
