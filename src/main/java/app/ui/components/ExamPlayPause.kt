/*
 * Picks the play or pause drawable from a playing flag and shows it in a circle filled with the
 * primary colour. Taps go to the caller's onClick. The button only reads player.playback and never
 * starts or pauses playback itself.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.designsystem.R
import media.player.state.PlayerState

// Used by the exam question screens: the play/pause icon and a round play/pause button over a
// question's video.

@Composable
fun rememberPlayPausePainter(isPlaying: Boolean): Painter =
    painterResource(if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play)

/**
 * Renders a round play or pause button whose enabled state and icon both come from the player's
 * current playback.
 */
@Composable
fun PlayPauseButton(modifier: Modifier, player: PlayerState, onClick: () -> Unit) {
    // Clicks stay enabled unless playPauseEnabled is explicitly false. A null playback or a null
    // flag therefore leaves the button clickable.
    Box(
        modifier
            .background(MaterialTheme.colorScheme.primary, CircleShape)
            .clickable(enabled = player.playback?.playPauseEnabled != false, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // Shows the pause icon only when isPlaying is true. A null playback shows play. The image
        // has no content description.
        Image(rememberPlayPausePainter(player.playback?.isPlaying == true), null, Modifier.size(24.dp))
    }
}
