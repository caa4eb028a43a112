/*
 * Shows a full-screen story player: an outer composable finds the story's view model, turns its
 * flows into Compose state and handles back, then hands everything to a private screen that draws
 * the cover, the video and an overlay. The view model's player is bound to a Media3 PlayerView
 * through the onUpdate callback, and its playback state drives the time text, the play button and
 * the progress bar. The controls overlay appears on a tap, an accessibility click or a D-pad
 * center press, and a timed effect hides it again while playback runs.
 */
package app.story.view

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.annotation.OptIn
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import coil3.compose.AsyncImage
import com.norletor.mahak.core.data.model.FetchState
import kotlinx.coroutines.delay
import app.log.AppLogger
import playstate.PlayState
import player.ui.rememberPlayState
import playstate.PlaybackControls.click as release
import com.norletor.mahak.R
import app.story.model.StoryState
import kotlinx.coroutines.flow.map
import app.story.player.StoryPlayerViewModel
import app.ui.common.AnimatedFadeScaleVisibility
import app.ui.common.CircularProgressIndeterminate as CircularProgress
import util.Dimens.formatDuration
import player.compose.PlayButton

@Composable
fun ActivityStoryScreen(
    id: Long,
    exit: () -> Unit
) {
    // The key includes the id, so each story gets its own view model in the store owner; for
    // example id 42 gives "story_42", and reopening id 42 reuses that instance.
    val key = "story_$id"

    // Throws if no ViewModelStoreOwner is provided; the factory lambda runs only when the owner
    // holds no view model for this key yet.
    val storyViewModel: StoryPlayerViewModel =
        viewModel(
            key = key,
            viewModelStoreOwner =
                LocalViewModelStoreOwner.current
                    ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        ) { StoryPlayerViewModel(id) }
    // The mapped flow is remembered per view model, so it is not rebuilt on every recomposition;
    // null emissions stay null, and with the null initial value nothing is drawn until the first
    // non-null playback value arrives.
    val storyState by remember(storyViewModel) { storyViewModel.playbackFlow.map { it?.let(::StoryState) } }.collectAsState(initial = null)
    // Kept as a State rather than a delegate, so StoryScreen reads .value itself and restarts its
    // loading effect when that value changes.
    val playerState = storyViewModel.storyStateFlow.collectAsState()
    val lifecycle = LocalLifecycleOwner.current
    val playState by rememberPlayState(storyViewModel.player)
    // Back stops the player first and only then calls exit.
    BackHandler {
        storyViewModel.player.stop()
        exit()
    }
    // Passes the inverse of the story's isLoading flag to loadStory; a state with isLoading false
    // calls loadStory(true), and one with isLoading true calls loadStory(false).
    val onEvent: (StoryState) -> Unit = { state ->
        storyViewModel.loadStory(!state.isLoading)
    }
    Box(
        modifier =
            Modifier.fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
    ) {
        // StoryScreen is composed only once storyState is non-null, so the inner screen never sees
        // a missing story.
        storyState?.let {
            // onUpdate attaches the view model's player to the PlayerView, and onClose, which is
            // wired to the centre play button, calls release with that same player.
            StoryScreen(
                story = it,
                onEvent = onEvent,
                playerState = playerState,
                onUpdate = { view ->
                    view.player = storyViewModel.player // Bind the player to PlayerView
                },
                playState = playState,
                onClose = {
                    release(storyViewModel.player)
                },
            )
        }
    }
}

/**
 * Opts into Media3 APIs marked unstable that are used on the PlayerView below.
 */
@OptIn(UnstableApi::class)
@Composable
private fun StoryScreen(
    story: StoryState,
    onEvent: (StoryState) -> Unit,
    playerState: State<FetchState>,
    onUpdate: (PlayerView) -> Unit,
    playState: PlayState,
    onClose: () -> Unit,
) {
    // True in inspection mode, where the PlayerView is left out and only the cover image is drawn.
    val isPreview = LocalInspectionMode.current
    var isLoading by remember { mutableStateOf(false) }
    // The like icon shrinks from 20dp to 10dp while loading, which leaves room for the 20dp
    // spinner drawn in the same box.
    val iconSize by animateDpAsState((if (isLoading) 10 else 20).dp)

    // Restarts whenever the FetchState value changes; isLoading becomes true only for
    // FetchState.Loading and false for any other state.
    LaunchedEffect(playerState.value) {
        isLoading = playerState.value is FetchState.Loading
    }

    var showControls by remember { mutableStateOf(true) }

    // hide the controls again every few seconds while the player is playing
    LaunchedEffect(showControls, playState.isPlaying) {
        // While the controls are visible, this waits 4000 ms and then keeps them only if playback
        // is paused; during playback they hide after 4 s and the loop ends, and while paused the
        // check simply repeats. A change to either key cancels the effect, which resets the timer.
        while (showControls) {
            delay(4000L)
            showControls = !playState.isPlaying
        }
    }

    val toggleControls = {
        showControls = !showControls
    }

    // Taps, an accessibility click and the D-pad center key all toggle the controls; both the
    // semantics click and the key handler return true to mark the event as handled.
    Box(
        modifier =
            Modifier.fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .pointerInput(toggleControls) {
                    detectTapGestures(onTap = { toggleControls() })
                }
                .semantics(mergeDescendants = true) {
                    contentDescription = ""
                    onClick {
                        toggleControls()
                        true
                    }
                }
                .onKeyEvent {
                    // Only DirectionCenter is consumed; any other key returns false so it can
                    // propagate further.
                    if (it.key == Key.DirectionCenter) {
                        toggleControls()
                        true
                    } else {
                        false
                    }
                }
    ) {
        // The cover is drawn first and cropped to fill the screen, so it lies beneath the video
        // view; a surfaceVariant colour shows until the image loads.
        AsyncImage(
            model = story.coverUrl,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            placeholder = ColorPainter(MaterialTheme.colorScheme.surfaceVariant),
            contentScale = ContentScale.Crop,
        )
        if (!isPreview) {
            // The factory builds the PlayerView once, and update runs again on recomposition,
            // re-applying the same settings and rebinding the player through onUpdate.
            // useController is false so Media3's built-in controls stay hidden in favour of the
            // Compose overlay, and keepScreenOn stops the screen from sleeping while the view is
            // shown.
            AndroidView(
                factory = { context: Context ->
                    PlayerView(context).apply {
                        resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
                        useController = false
                        onUpdate(this)
                        setEnableComposeSurfaceSyncWorkaround(true)
                        keepScreenOn = true
                        AppLogger.log("on init player view")
                    }
                },
                modifier = Modifier.fillMaxSize(),
                update = { view: PlayerView ->
                    AppLogger.log("on update playerView")
                    view.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
                    view.useController = false
                    onUpdate(view)
                    view.setEnableComposeSurfaceSyncWorkaround(true)
                    view.keepScreenOn = true
                },
            )
        }

        // The centred play button follows showControls, and its click goes to onClose.
        AnimatedFadeScaleVisibility(
            visible = showControls,
            modifier = Modifier.align(Alignment.Center),
        ) {
            PlayButton(
                modifier =
                    Modifier.size(60.dp)
                        .align(Alignment.Center),
                playState = playState,
                onClick = onClose,
            )
        }

        // The bottom strip is padded above the navigation bar and shaded from transparent down to
        // 50% black.
        Column(
            modifier =
                Modifier.fillMaxWidth()
                    .navigationBarsPadding()
                    .background(
                        brush = Brush.verticalGradient(
                            listOf(Color.Transparent, Color.Black.copy(alpha = 0.5f))
                        )
                    )
                    .align(Alignment.BottomCenter)
        ) {
            Spacer(modifier = Modifier.height(20.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Spacer(modifier = Modifier.width(15.dp))
                // Shows the playback position, or 0 when no progress is available yet.
                Text(
                    text = formatDuration(playState.progress?.position ?: 0L),
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.bodySmall,
                )
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = story.likeCount.toString(),
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Spacer(modifier = Modifier.width(4.dp))
                Box(
                    modifier = Modifier.size(20.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The drawable is chosen from the story's own isLoading flag, whereas the
                    // click and the spinner follow the local isLoading that mirrors the
                    // FetchState.
                    val icon =
                        if (story.isLoading) {
                            painterResource(R.drawable.ic_active)
                        } else {
                            painterResource(R.drawable.ic_inactive)
                        }
                    Image(
                        painter = icon,
                        contentDescription = null,
                        modifier =
                            Modifier.size(iconSize)
                                .clickable(
                                    enabled = !isLoading,
                                    onClick = { onEvent(story) }
                                ),
                    )
                    if (isLoading) {
                        CircularProgress(modifier = Modifier.size(20.dp))
                    }
                }
                Spacer(modifier = Modifier.width(10.dp))
            }
            Spacer(modifier = Modifier.height(12.dp))
            // Forced to left-to-right so the bar fills from the left even in right-to-left
            // locales.
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                val progressColor = MaterialTheme.colorScheme.primary
                // The width and height are state written during drawing; animateFloatAsState eases
                // width changes into a smooth slide.
                var progressWidth by remember { mutableFloatStateOf(0f) }
                val animatedProgressWidth by animateFloatAsState(progressWidth)
                var barHeight by remember { mutableFloatStateOf(0f) }
                // Only the right corners are rounded, with a radius of half the bar height; for
                // example, a 16 px tall bar gets 8 px corners, which gives a pill-shaped leading
                // edge.
                val progressRect =
                    RoundRect(
                        left = 0f,
                        top = 0f,
                        right = animatedProgressWidth,
                        bottom = barHeight,
                        topRightCornerRadius = CornerRadius(barHeight / 2f, barHeight / 2f),
                        bottomRightCornerRadius = CornerRadius(barHeight / 2f, barHeight / 2f),
                    )
                val paint =
                    Paint().apply {
                        color = progressColor
                        style = PaintingStyle.Fill
                    }
                // The path is built during composition from the animated width, so a new width
                // written by the draw pass causes a recomposition, which rebuilds the path before
                // it is drawn.
                val path = Path().apply { addRoundRect(progressRect) }
                // The 8dp track is painted in onBackground, and the primary-coloured fill is drawn
                // over it.
                Spacer(
                    modifier =
                        Modifier.fillMaxWidth()
                            .height(8.dp)
                            .background(MaterialTheme.colorScheme.onBackground)
                            .drawBehind {
                                val canvas = drawContext.canvas
                                // the bar takes its measured size from the draw pass
                                barHeight = size.height
                                // Clamps the fraction to 0..1 (null counts as 0) and scales it to
                                // the track width; for example, a fraction of 0.25 on a 1000 px
                                // track gives 250 px, and 1.3 is capped at 1000 px.
                                progressWidth =
                                    (playState.progress?.fraction ?: 0f).coerceIn(0f, 1f) * size.width
                                canvas.drawPath(path, paint)
                            }
                )
            }
        }
    }
}
