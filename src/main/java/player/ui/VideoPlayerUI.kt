/*
 * Shows a player as a thumbnail image, a native PlayerView and a controller layer, composed in
 * that order inside a tappable area that toggles the controller. A timed effect hides the
 * controller while playback runs and then remembers the current URI's media id as the image model.
 * After a retry, the next stop of playback detaches the player from the stored view and reattaches
 * it.
 */
package player.ui

import android.view.LayoutInflater
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import app.R
import coil3.compose.AsyncImage
import kotlinx.coroutines.delay
import app.log.AppLogger
import media.player.PlayerWrapper

@Composable
fun VideoPlayerUI(
    modifier: Modifier,
    player: PlayerWrapper,
    showControls: Boolean = true,
    showTimeBar: Boolean = true,
    playing: State<Boolean> = remember { mutableStateOf(false) },
    onRetry: () -> Unit = {},
) {
    // Starts equal to the initial playing value and is set again only by the retry callback; the
    // effect below clears it after one reset.
    var shouldResetPlayerView by remember { mutableStateOf(playing.value) }
    var playerViewRef by remember { mutableStateOf<PlayerView?>(null) }
    val isPlaying = playing
    // Relaunches only when the playing value changes, so setting the flag does nothing by itself:
    // if retry is tapped while playing and playback then pauses, the view is reset once.
    LaunchedEffect(isPlaying.value) {
        if (!isPlaying.value && shouldResetPlayerView) {
            AppLogger.logd("reset playerView player")
            // Nulling the player before assigning the same instance makes the view detach and
            // reattach it.
            playerViewRef?.apply {
                this.player = null
                this.player = player
            }
            shouldResetPlayerView = false
        }
    }
    val showController = remember { mutableStateOf(true) }
    var setPlayControlState by remember { mutableStateOf(false) }
    // The caller's modifier comes first, then a click with no ripple that flips controller
    // visibility.
    val clickableModifier = Modifier.then(modifier).clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
    ) {
        showController.value = !showController.value
    }

    PlayerUI(
        clickableModifier,
        player
    ) { playState ->
        val playerThumbUriMap = remember { mutableStateMapOf<String, String>() }

        // Hides the controller 4 seconds after the last interaction while playing
        LaunchedEffect(showController.value, setPlayControlState, playState.playbackState) {
            // Each pass waits 4 s and then keeps the controller visible only when paused. A new
            // key value cancels the wait and restarts the count, so while paused the loop rechecks
            // every 4 s.
            while (showController.value || setPlayControlState) {
                delay(4000L)
                showController.value = !player.isPlaying
                setPlayControlState = false
            }
            // This runs once the controller is hidden and no control state is pending. The first
            // media id recorded for a URI is kept.
            player.currentUri?.toString()?.let { uri ->
                if (!playerThumbUriMap.containsKey(uri)) {
                    playerThumbUriMap[uri] = player.mediaId
                }
            }
        }


        val currentUrlWithJobIndex = player.currentUri?.toString().orEmpty()

        // 获取当前正在播放媒体的缩略图
        val thumb = playerThumbUriMap[currentUrlWithJobIndex]

        AsyncImage(
            model = thumb,
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )

        // The factory builds the view once. Update runs on recomposition and stores the reference
        // used by the reset effect; that reference is null until update first runs.
        AndroidView(
            modifier = Modifier
                .fillMaxSize(),
            factory = {
                var playerView = LayoutInflater.from(it).inflate(
                    R.layout.video_player_view,
                    null,
                    false
                ) as PlayerView
                playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
                playerView.useController = false
                playerView.player = player
                playerView.keepScreenOn = true // 屏幕常亮，防止熄屏
                AppLogger.logd("on init player view")
                playerView
            },
            update = {
                AppLogger.logd("on update playerView")
                it.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
                it.useController = false
                it.player = player
                it.keepScreenOn = true // 屏幕常亮，防止熄屏
                playerViewRef = it
            }
        )

        // Retry marks the view for reset before calling the caller's callback. Setting the control
        // state to true restarts the hide timer for another 4 s round.
        PlayerControllerUI(
            modifier = Modifier.matchParentSize(),
            showController = showController,
            showControls = showControls,
            showTimeBar = showTimeBar,
            playerWrapper = player,
            playState = playState,
            onRetry = {
                shouldResetPlayerView = true
                onRetry()
            },
            setPlayControlState = { setPlayControlState = it },
        )
    }
}
