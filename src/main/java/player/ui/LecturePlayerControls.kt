/*
 * Draws the lecture player's controls over a PlayerWrapper, which is used as a media3 Player.
 * PlayerControllerUI is given a PlayState by its caller and acts on the wrapper through
 * PlaybackControls.click, seekTo and prepare. PlayerTimeBar keeps its own drag value, so while the
 * thumb is held the slider follows the finger instead of the player, and it seeks only on release.
 * PlayerOptionsUI reads the player's speed again each time its own rememberPlayState changes.
 * PlayLectureLandscapeUi puts VideoPlayerUI full screen under a title row.
 */
package player.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.common.AnimatedFadeVisibility
import com.norletor.mahak.module.lms.model.Lecture
import media.player.PlayerWrapper
import player.compose.PlayButton
import playstate.PlayState
import playstate.PlaybackControls
import res.Drawables
import util.Dimens.formatTime

// Used by VideoPlayerUI, PlayLecturePortraitUI and ActivityCourse: the lecture player's controls,
// its speed options and its landscape (full-screen) form.

/**
 * The controls over a video while [showController] holds: play/pause in the middle (when
 * [showControls]), a time bar at the foot (when [showTimeBar]); on a player error, a retry button.
 * Any use of a control reports [setPlayControlState] true, so the hide timer starts again.
 */
@Composable
fun PlayerControllerUI(
    modifier: Modifier = Modifier,
    showController: State<Boolean>,
    showControls: Boolean = true,
    showTimeBar: Boolean = true,
    playerWrapper: PlayerWrapper,
    playState: PlayState,
    onRetry: () -> Unit,
    setPlayControlState: (Boolean) -> Unit,
) {
    Box(modifier) {
        // Any error replaces the whole control set with its message. Tapping the message runs
        // prepare on the wrapper before onRetry, so the player is asked to leave its error state
        // before the caller reacts.
        if (playState.error != null) {
            Text(
                text = playState.error.localizedMessage ?: "",
                modifier = Modifier.align(Alignment.Center).clip(RoundedCornerShape(8.dp))
                    .background(Color.Black.copy(alpha = 0.5f)).clickable {
                        playerWrapper.prepare()
                        onRetry()
                    }.padding(12.dp),
                color = Color.White,
            )
            // Ends the box here, so neither the play button nor the time bar is composed while an
            // error is present.
            return@Box
        }
        // showController.value is read during composition, so a change to it recomposes this box
        // and fades the controls in or out.
        AnimatedFadeVisibility(showController.value && showControls, Modifier.align(Alignment.Center)) {
            PlayButton(Modifier.size(48.dp), playState, enabled = true) {
                setPlayControlState(true)
                // setPlayControlState(true) runs before the toggle, so the hide timer restarts
                // even when the click only pauses.
                PlaybackControls.click(playerWrapper)
            }
        }
        AnimatedFadeVisibility(showController.value && showTimeBar, Modifier.align(Alignment.BottomCenter)) {
            // The position comes from PlayerTimeBar in milliseconds, already scaled by the
            // duration.
            PlayerTimeBar(Modifier.fillMaxWidth().padding(horizontal = 12.dp), playState) { position ->
                setPlayControlState(true)
                playerWrapper.seekTo(position)
            }
        }
    }
}

/** A seek bar with the position and the duration under it; [onSeek] gets the new position. */
@Composable
fun PlayerTimeBar(modifier: Modifier = Modifier, playState: PlayState, onSeek: (Long) -> Unit) {
    val progress = playState.progress
    // A value of -1 means no drag is in progress, because real slider values stay within the
    // default 0..1 range.
    var dragging by remember { mutableFloatStateOf(-1f) }
    Column(modifier) {
        // While dragging, the slider shows the drag value. On release it seeks to duration ×
        // fraction: with a duration of 600000 and a drag of 0.25, it seeks to 150000. With no
        // progress (duration not above zero), it skips the seek but still clears the drag. A null
        // availability keeps the slider disabled.
        Slider(
            value = if (dragging >= 0f) dragging else progress?.fraction ?: 0f,
            onValueChange = { dragging = it },
            onValueChangeFinished = {
                progress?.let { onSeek((it.duration * dragging).toLong()) }
                dragging = -1f
            },
            enabled = playState.availability?.canSeek ?: false,
        )
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // Without progress, both labels show "0:00".
            Text(progress?.let { formatTime(it.position) } ?: "0:00", color = Color.White, style = MaterialTheme.typography.labelSmall)
            Text(progress?.let { formatTime(it.duration) } ?: "0:00", color = Color.White, style = MaterialTheme.typography.labelSmall)
        }
    }
}

/** The playback speeds offered. */
private val speeds = listOf(0.75f, 1f, 1.25f, 1.5f, 2f)

/** The speed options of [player]: one chip a speed, the current one filled. */
@Composable
fun PlayerOptionsUI(modifier: Modifier = Modifier, player: PlayerWrapper) {
    val state = rememberPlayState(player)
    // Keyed on state.value, so the speed is re-read after every player event and every half-second
    // tick while playing. The comparison is exact, so a speed outside the list (for example 1.1)
    // leaves no chip filled.
    val current = remember(state.value) { player.playbackParameters.speed }
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        speeds.forEach { speed ->
            val selected = speed == current
            Text(
                text = "${speed}x",
                modifier = Modifier.clip(CircleShape)
                    .background(if (selected) MaterialTheme.colorScheme.primary else Color.Transparent, CircleShape)
                    .clickable { player.setPlaybackSpeed(speed) }
                    .padding(horizontal = 10.dp, vertical = 4.dp),
                color = if (selected) MaterialTheme.colorScheme.onPrimary else Color.White,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}

/**
 * The lecture player over the whole screen (landscape): the video with its controls, the lecture's
 * title and a button, like system back, that runs [onCloseFullscreen].
 */
@Composable
fun PlayLectureLandscapeUi(player: PlayerWrapper, selectedLecture: State<Lecture?>, onCloseFullscreen: () -> Unit) {
    // System back and the exit icon both call onCloseFullscreen, so each has the same effect.
    BackHandler(onBack = onCloseFullscreen)
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        VideoPlayerUI(Modifier.fillMaxSize(), player)
        Row(Modifier.fillMaxWidth().systemBarsPadding().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(Drawables.exitIcon),
                contentDescription = null,
                tint = Color.White,
                modifier = Modifier.clip(CircleShape).clickable(onClick = onCloseFullscreen).padding(8.dp),
            )
            // With no lecture selected, the title row stays empty.
            Text(selectedLecture.value?.title ?: "", color = Color.White, maxLines = 1, style = MaterialTheme.typography.titleSmall)
        }
    }
}
