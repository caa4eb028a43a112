/*
 * Draws a bar across the top of the screen that holds one tinted icon, and runs onBackClick when
 * the icon is tapped. The caller supplies both colours, and the bar keeps no state of its own.
 */
package toolbar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import res.Drawables

// Used by the portrait lecture player: the top bar of the expanded player, with a button that
// collapses it.

@Composable
fun PlayPortraitToolBar(modifier: Modifier = Modifier, backgroundColor: Color, contentColor: Color, onBackClick: () -> Unit) {
    // The background comes before statusBarsPadding, so the colour runs under the status bar. The
    // 56dp height and the side padding apply only below that inset, so the bar's full height is
    // the inset plus 56dp.
    Row(
        modifier = modifier.fillMaxWidth().background(backgroundColor).statusBarsPadding().height(56.dp).padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Clipping to a circle before clickable keeps the ripple round, and the 8dp padding after
        // it widens the tap area around the icon.
        Icon(
            painter = painterResource(Drawables.exitIcon),
            contentDescription = null,
            tint = contentColor,
            modifier = Modifier.clip(CircleShape).clickable(onClick = onBackClick).padding(8.dp),
        )
    }
}
