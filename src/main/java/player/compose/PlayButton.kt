package player.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import playstate.PlayState
import shared.R

// Used by the lecture player: a round play/pause button.

/**
 * A round button showing pause while [playState] plays and play otherwise; while [enabled] it
 * shows a spinner as the player buffers. Taps run [onClick] unless the player can't play/pause.
 */
@Composable
fun PlayButton(modifier: Modifier = Modifier, playState: PlayState, enabled: Boolean = false, onClick: () -> Unit) {
    Box(
        modifier = Modifier.clip(CircleShape).background(MaterialTheme.colorScheme.primary, CircleShape).then(modifier)
            .clickable(enabled = playState.availability?.canPlayPause ?: true, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        if (enabled && playState.isBuffering) {
            CircularProgressIndicator(Modifier.fillMaxSize().padding(4.dp), MaterialTheme.colorScheme.onPrimary, 2.dp)
        } else {
            Icon(
                painter = painterResource(if (playState.isPlaying) R.drawable.ic_pause else R.drawable.ic_play),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onPrimary,
                modifier = Modifier.fillMaxSize().padding(6.dp),
            )
        }
    }
}
