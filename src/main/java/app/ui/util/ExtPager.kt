/*
 * Moves a Compose pager forward one page every five seconds until the last page, then back toward
 * the first, and repeats. A remembered flag decides whether the loop runs. It is cleared while the
 * user drags or presses the pager, and otherwise recomputed from autoScroll and the page count on
 * each recomposition. The effect is keyed on that flag, so each flip cancels the loop and starts
 * it again with a fresh five-second wait.
 */
package app.ui.util

import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.delay

@Composable
fun AutoScroll(pagerState: PagerState, autoScroll: Boolean) {

    // The initial value is only used for the first composition; the helper calls below keep it
    // current.
    val shouldScroll = remember {
        mutableStateOf(autoScroll && pagerState.pageCount > 1)
    }

    val isDragged by pagerState.interactionSource.collectIsDraggedAsState()

    val isPressed by pagerState.interactionSource.collectIsPressedAsState()

    if (isDragged || isPressed) {
        resetScrollFlag(shouldScroll)
    } else {
        updateScrollFlag(shouldScroll, autoScroll, pagerState)
    }

    val animationSpec = tween<Float>(800)

    LaunchedEffect(shouldScroll.value) {

        // Starting one below the current page makes a first step from a middle page go forward.
        var beforeIndex = pagerState.currentPage - 1

        if (shouldScroll.value.not()) {
            return@LaunchedEffect
        }

        delay(5000)

        do {

            val currentIndex = pagerState.currentPage

            val maxIndex = pagerState.pageCount

            if (maxIndex <= 1) {
                break
            }

            // Bounce back at the last page or keep moving backwards
            val isMirror = when {
                // Example with 3 pages from page 0: 0→1→2, page 2 reverses to 1, beforeIndex 2 > 1
                // keeps going to 0, and page 0 turns forward again.
                currentIndex >= maxIndex - 1 -> {
                    beforeIndex = currentIndex
                    true
                }

                currentIndex <= 0 -> false

                else -> {
                    beforeIndex > currentIndex
                }
            }

            val targetIndex = if (isMirror) currentIndex - 1 else currentIndex + 1

            pagerState.animateScrollToPage(targetIndex, pageOffsetFraction = 0f, animationSpec)

            beforeIndex = currentIndex

            // Checked after each animation so a change of the flag during the wait stops further
            // moves.
            if (shouldScroll.value.not()) {
                break
            }

            delay(5000)

        } while (true)
    }
}

private fun updateScrollFlag(
    shouldScroll: MutableState<Boolean>,
    autoScroll: Boolean,
    pagerState: PagerState
) {
    shouldScroll.value = autoScroll && pagerState.pageCount > 1
}

private fun resetScrollFlag(shouldScroll: MutableState<Boolean>) {
    shouldScroll.value = false
}
