/*
 * Draws a page's top bar and reports number input and exit taps back to the caller. A coloured
 * header holds the status-bar space, a row with the exit icon, an optional title and a logo, and a
 * centred number field. A shadow strip below the header grows with the scroll offset. The typed
 * text stays in this composable, and only the parsed positions leave it through goToPosition.
 */
@file:JvmName("ToolbarLearningItemsKt")

package app.school.toolbar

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.base.ui.ImageResourceIds
import app.page.model.PageHeader
import app.ui.compose.parseHexColor
import coil3.compose.AsyncImage

/**
 * With no offsetState the strip stays 0dp tall. A given state is read during composition, so each
 * change to its value recomposes and retargets the animation.
 */
@Composable
fun ToolbarLearningItems(
    pageHeader: PageHeader?,
    offsetState: State<Int>? = null,
    goToPosition: (Int) -> Unit,
    exit: () -> Unit,
) {
    // Shadow height under the toolbar, raised once the content has been scrolled
    val elevation by animateDpAsState(
        targetValue = if (offsetState != null && offsetState.value > 0) 5.dp else 0.dp,
        animationSpec = tween(durationMillis = 20),
    )
    // Read here rather than inside remember, whose block may not make composable calls such as the
    // theme lookup.
    val defaultColor = MaterialTheme.colorScheme.surface
    // A null header, a null colour or a value the parser rejects falls back to the theme colour.
    val backgroundColor = remember(pageHeader?.bgColor) {
        pageHeader?.bgColor?.let { parseHexColor(it) } ?: defaultColor
    }
    // The field's text is kept across recompositions and nothing from the caller sets it.
    var query by remember { mutableStateOf("") }

    Column(modifier = Modifier.fillMaxWidth()) {
        // Only this inner column is coloured, so the shadow strip below sits outside the header's
        // colour.
        Column(modifier = Modifier.fillMaxWidth().background(backgroundColor)) {
            // Space for the status bar
            Spacer(modifier = Modifier.windowInsetsTopHeight(WindowInsets.statusBars))
            Row(
                modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Modifier order matters: size and clip come before clickable, so the ripple fills
                // the whole 40dp circle. Padding comes after, so the icon is drawn in the inner
                // 24dp (40 − 2 × 8).
                Image(
                    painter = painterResource(ImageResourceIds.exitIcon),
                    contentDescription = null,
                    modifier = Modifier.size(40.dp).clip(CircleShape).clickable(onClick = exit).padding(8.dp)
                )
                pageHeader?.title?.let {
                    Text(
                        text = it,
                        modifier = Modifier.padding(horizontal = 8.dp),
                        maxLines = 1,
                        style = MaterialTheme.typography.titleLarge,
                    )
                }
                // Weight gives this box the row's width left after the icon and title, so the logo
                // is centred in that leftover space, not across the whole bar.
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                    pageHeader?.logo?.let {
                        AsyncImage(model = it, contentDescription = null, modifier = Modifier.height(42.dp))
                    }
                }
            }
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                Row(modifier = Modifier.width(280.dp)) {
                    // The Number keyboard option only asks for a number keypad, and onValueChange
                    // may still get any text. For example, "12" sends 12, "1a" sends nothing, "-3"
                    // sends -3 and "" sends 0.
                    TextField(
                        value = query,
                        onValueChange = {
                            query = it
                            // Clearing the field sends position 0; other text is sent only when it parses as an int.
                            if (it.isEmpty()) goToPosition(0) else it.toIntOrNull()?.let(goToPosition)
                        },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    )
                }
            }
            // Keeps an 8dp coloured margin under the field before the shadow strip.
            Spacer(modifier = Modifier.height(8.dp))
        }
        // The strip's height follows the elevation value, filled with a two-colour brush at 0.08.
        Spacer(
            modifier = Modifier.fillMaxWidth().height(elevation)
                .background(brush = Brush.verticalGradient(listOf(Color.Black, Color.Transparent)), alpha = 0.08f)
        )
    }
}
