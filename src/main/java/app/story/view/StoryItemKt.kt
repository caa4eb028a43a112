/*
 * Draws one round story avatar: a ring that is a flat color once the story is seen and a gradient
 * otherwise, and for live stories a rotating ring plus a light band sweeping over the picture. A
 * tap does not call onClick at once. It sets isSeenPrev, which runs a 350 ms overlay animation,
 * and only the finish listener of that animation hands the story to onClick and then clears the
 * flag. Every layer is sized from one animated value, so they all shrink together. The looping
 * motions come from animatedInfinitePercent, which gives a 0 to 1 value on its own infinite
 * transition.
 */
package app.story.view

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.story.model.Story as ContentRepository
import app.ui.shape.SemicircleShape
import coil3.compose.AsyncImage
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun StoryItem(
    modifier : Modifier,
    story : ContentRepository,
    onClick: (ContentRepository) -> Unit
) {
    val scope = rememberCoroutineScope()
    // Unseen avatars are 70 dp and seen ones 66 dp; when isSeen flips, the size animates between
    // them instead of jumping.
    val progress by animateDpAsState(if(story.isSeen) 66.dp else 70.dp)
    // Drives the live ring from 0 to 1 every 5000 ms and then restarts, so the rotation covers 0
    // to 359 degrees each cycle; at 0.5 the ring is turned 179.5 degrees.
    val animate = animatedInfinitePercent(
        durationMillis = 5000,
        delayMillis = 0,
        repeatMode = RepeatMode.Restart
    )
    // True from a tap until 350 ms after onClick has run; while it is true the overlay is drawn
    // and degrees heads to 1.
    var isSeenPrev by remember { (mutableStateOf(false)) }
    // The listener fires whenever degrees settles, but only reaching 1f invokes onClick. So
    // onClick runs once per completed tap animation, and the settle back at 0f after the reset
    // does nothing. Tapping again while the flag is already true changes no state.
    val degrees by animateFloatAsState(
        targetValue = if(isSeenPrev) 1f else 0f,
        animationSpec = tween(durationMillis = 350),
        finishedListener = {
            if(it == 1f) {
                onClick.invoke(story)
                // The flag is cleared on the remembered scope after a further 350 ms, so the full
                // overlay stays visible that long before it disappears.
                scope.launch {
                    delay(350)
                    isSeenPrev = false
                }
            }
        }
    )
    val ringBrush = Brush.linearGradient(
        listOf(
            Color(0xFFB729A8),
            MaterialTheme.colors.primary
        )
    )
    val liveColor = Color(0xFF67FF4E)
    // Live stories get a rotating ring, the others a static gradient ring
    val ringModifier = if (story.isLive) {
        // liveColor fills the first 16% of the gradient and blends into the primary color by 28%,
        // so rotating the layer moves a liveColor arc around the ring.
        Modifier
            .rotate(animate.value * 359f)
            .background(
                Brush.linearGradient(
                    0f to liveColor,
                    0.16f to liveColor,
                    0.28f to MaterialTheme.colors.primary
                ),
                CircleShape
            )
    } else {
        Modifier.background(ringBrush, CircleShape)
    }
    Box(
        modifier = Modifier
            .padding(bottom = 4.dp)
            .then(modifier)
    ) {
        // A tap anywhere on the avatar only sets the flag. The circle clip keeps the ring layers
        // and the overlay inside the avatar.
        Box(
            modifier = Modifier
                .size(progress)
                .background(MaterialTheme.colors.background, CircleShape)
                .clip(CircleShape)
                .clickable { isSeenPrev = true }
        ) {
            if (story.isSeen) {
                // Seen stories get a flat single-color disk the full avatar size in place of the
                // gradient ring.
                Box(
                    modifier = Modifier
                        .size(progress)
                        .background(Color(0xFFA8A8A8), CircleShape)
                )
            } else {
                Box(
                    modifier = Modifier
                        .size(progress)
                        .then(ringModifier)
                )
            }
            if (isSeenPrev) {
                // Drawn above the ring and below the picture in liveColor, clipped by
                // SemicircleShape with the animated degrees as its fraction.
                Box(
                    modifier = Modifier
                        .size(progress)
                        .clip(
                            SemicircleShape(
                                fraction = degrees
                            )
                        )
                        .background(liveColor, CircleShape)
                )
            }
            // The picture is inset in layers: 2.3 dp of ring shows (2 dp when seen), then a 2 dp
            // gap of background color, then a placeholder disk behind the image. An unseen 70 dp
            // avatar gets 70 − 4.6 − 4 = 61.4 dp of picture, and a seen 66 dp one gets 66 − 4 − 4
            // = 58 dp.
            Box(
                modifier = Modifier
                    .size(progress)
                    .padding(if (story.isSeen) 2.dp else 2.3.dp)
                    .background(MaterialTheme.colors.background, CircleShape)
                    .padding(2.dp)
                    .background(Color(0xFFE0E0E0), CircleShape)
                    .clip(CircleShape)
            ) {
                AsyncImage(
                    model = story.picture,
                    contentDescription = null,
                    modifier = Modifier.matchParentSize(),
                    contentScale = ContentScale.Crop
                )
                // Only live stories compose the shine. Its tween waits 2000 ms and then sweeps for
                // 1200 ms, so the band passes about every 3.2 s.
                if (story.isLive) {
                    // Shine sweeping over the image of a live story
                    val shine = animatedInfinitePercent(
                        durationMillis = 1200,
                        delayMillis = 2000,
                        repeatMode = RepeatMode.Restart
                    )
                    // The band is as wide as the avatar and 25 dp tall, tilted 25 degrees and
                    // shifted by shine × 93 − 40 dp. It travels from −40 dp to 53 dp, and is at
                    // 6.5 dp halfway through. The parent clip hides it outside the circle.
                    Box(
                        modifier = Modifier
                            .size(progress, 25.dp)
                            .align(Alignment.CenterStart)
                            .rotate(25f)
                            .offset { IntOffset(0, (shine.value * 93f - 40).dp.roundToPx()) }
                            .background(
                                Brush.horizontalGradient(
                                    listOf(
                                        Color.Transparent,
                                        Color.White.copy(alpha = 0.6f),
                                        Color.Transparent
                                    )
                                )
                            )
                    )
                }
            }
        }
        val label = story.label
        if (label != null) {
            // The label hangs over the bottom edge by shifting 4 dp down into the 4 dp bottom
            // padding that the outer Box reserves.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .offset(y = 4.dp)
                    .background(MaterialTheme.colors.background, RoundedCornerShape(5.dp))
            ) {
                // The 1.5 dp border in the background color leaves an inner radius of 3.5 dp,
                // which matches the outer 5 dp corners.
                Box(
                    modifier = Modifier
                        .padding(1.5.dp)
                        .background(MaterialTheme.colors.primary, RoundedCornerShape(3.5.dp))
                ) {
                    Text(
                        text = label,
                        modifier = Modifier
                            .padding(horizontal = 7.dp)
                            .offset(y = -1.dp),
                        color = MaterialTheme.colors.onPrimary,
                        fontSize = 10.sp,
                        style = MaterialTheme.typography.caption
                    )
                }
            }
        }
    }
}

/**
 * Returns a State that runs linearly from 0 to 1 and repeats forever. Each call starts its own
 * infinite transition, so callers animate independently. With Restart the value jumps back to 0
 * after each run, and with Reverse it runs back down.
 */
@Composable
private fun animatedInfinitePercent(
    durationMillis: Int = 7000,
    delayMillis: Int = 150,
    repeatMode: RepeatMode = RepeatMode.Reverse
): State<Float> {
    val transition = rememberInfiniteTransition(label = "StoryItem_infiniteTransition")
    return transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = durationMillis, delayMillis = delayMillis, easing = LinearEasing),
            repeatMode = repeatMode
        ),
        label = "StoryItem_animateFloat"
    )
}
