package player.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.components.PlayPauseButton
import media.player.state.PlayerState

// Used by the master-course exam's question video: the round play/pause button over a video, as the
// chapter exam draws it.
@Composable
fun VideoPlayPauseButton(modifier: Modifier, state: PlayerState, onClick: () -> Unit) = PlayPauseButton(modifier, state, onClick)
