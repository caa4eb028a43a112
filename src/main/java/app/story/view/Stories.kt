/*
 * Lays out stories in a horizontally scrolling row and recomputes the gap between items from the
 * row's width, animating each change. On every size change the width is converted from pixels to
 * dp and passed to computeOffset, which seeds findSpacing. The result goes into shared state that
 * drives the row's spacedBy arrangement. Each item plays a one-time fade, slide and scale
 * entrance, guarded by a saved flag, before showing StoryItem.
 */
package app.story.view

import app.story.model.Story as ContentRepository
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.floor

@Composable
fun Stories(
    stories: List<ContentRepository>,
    onClickItem: (ContentRepository) -> Unit,
) {
    val density = LocalDensity.current

    // Starts at 8 dp and is used until the first size callback replaces it.
    val spaceBetween = remember { mutableStateOf(8F) }
    val spaceBetweenAnimated: Dp by animateDpAsState((spaceBetween.value).dp)


    // onSizeChanged reports pixels, so dividing by density gives the dp value that computeOffset
    // works in.
    LazyRow(modifier = Modifier
        .fillMaxWidth()
        .onSizeChanged { intSize ->
            spaceBetween.value = with(density) {
                (computeOffset(intSize.width / density.density))
            }
        },
        contentPadding = PaddingValues(20.dp, 20.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(spaceBetweenAnimated)) {
        storyItems(
            list = stories,
            onClickItem = onClickItem
        )


    }


}

private fun LazyListScope.storyItems(
    list: List<ContentRepository>,
    onClickItem: (ContentRepository) -> Unit,
) {
    // With key null, items are identified by their position in the list.
    this.items(
        count = list.size,
        key = null,
        contentType = { null },
        itemContent = { index ->
            val item = list[index]
            Box(
                contentAlignment = Alignment.Center
            ) {
                // Saveable, so the flag survives the item scrolling out and back and the entrance
                // plays only once.
                var appeared by rememberSaveable { mutableStateOf(false) }
                // Trigger the enter animation once after the item is first composed
                if (!appeared) {
                    LaunchedEffect(Unit) {
                        appeared = true
                    }
                }

                AnimatedVisibility(visible = appeared,
                    modifier = Modifier.animateItem(),
                    enter = fadeIn(
                        animationSpec = tween(durationMillis = 250, delayMillis = 200)
                    ) + slideInHorizontally(
                        animationSpec = tween(
                            durationMillis = 800, delayMillis = 250
                        ), initialOffsetX = { -it }) + scaleIn(
                        animationSpec = tween(
                            durationMillis = 700, delayMillis = 250
                        ), initialScale = 0.3f
                    ),
                    exit = fadeOut(
                        targetAlpha = 0f
                    )) {
                    StoryItem(
                        modifier = Modifier,
                        story = item,
                        onClick = onClickItem,
                    )
                }
            }

        }
    )
}

/**
 * Subtracts 20 from the width, counts how many 70-unit slots fit and uses one fewer as the number
 * of gaps; for example 400 dp gives 380/70 = 5.43, so 5 slots and 4 gaps.
 */
private fun computeOffset(screenWidth: Float): Float {
    val basic = 8F

    val divideBy = ((screenWidth - 20) / (70F)).toInt()


    return findSpacing(screenWidth - 20, basic, divideBy - 1)
}

/**
 * Raises the gap by 1 dp per recursion until the fractional part of the remaining width over 70
 * lies in (0, 0.5]; a fraction of exactly 0 also continues. Tracing 380 with 4 gaps: at 16 the
 * result is 316/70 = 4.514, at 17 it is 312/70 = 4.457, so 17 is returned.
 */
private fun findSpacing(screenWidth: Float, basic: Float, divideBy: Int): Float {
    val sizeForItem = (screenWidth - basic * divideBy) / 70F


    val sizeTwo = sizeForItem - floor(sizeForItem)


    // With zero gaps, as when only one slot fits, recursion stops at once and the starting 8 is
    // returned.
    return if (divideBy != 0 && (sizeTwo == 0F || sizeTwo > 0.5F)) {
        findSpacing(screenWidth, basic + 1F, divideBy)
    }
    else {
        basic
    }
}
