/*
 * Draws one dot per page of a PagerState and follows the scroll as it happens. For each page it
 * measures how far the page is from the current scroll position, clamped to 0..1, and blends both
 * the dot's width and its colour by that distance. Dots therefore stretch and recolour gradually
 * while the user swipes, rather than jumping when the current page changes.
 */
@file:JvmName("HorizontalPagerIndicator")

package pager

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.abs

// Kotlin form of the decompiled HorizontalPagerIndicator.java (left out as its twin).

private fun lerpFloat(start: Float, end: Float, fraction: Float) = (1 - fraction) * start + end * fraction

/**
 * One dot per page in a centred row; a dot grows to 2.5 times [dotSize] wide and takes [activeColor]
 * as its page comes to the centre.
 */
@Composable
fun HorizontalPagerIndicator(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    dotSize: Dp = 6.dp,
    spacing: Dp = 4.dp,
    activeColor: Color = MaterialTheme.colorScheme.primary,
    inactiveColor: Color = Color.LightGray,
) {
    // wrapContentWidth centres the row when the modifier gives it more width than the dots need.
    Row(
        modifier.wrapContentWidth(Alignment.CenterHorizontally).padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        for (page in 0 until pagerState.pageCount) {
            // If currentPage is 2 and the offset fraction is 0.3, page 2 gets 0.3 and page 3 gets
            // 0.7. Every other page is one page or more away and is clamped to 1, so it shows as a
            // plain inactive dot.
            val offset = abs(pagerState.currentPage - page + pagerState.currentPageOffsetFraction).coerceIn(0f, 1f)
            // At an offset of 0 the dot is 2.5 × 6dp = 15dp wide in activeColor, and at 1 it is
            // 6dp wide in inactiveColor; the height stays dotSize, so CircleShape draws a wider
            // dot with rounded ends.
            Box(
                Modifier.size(dotSize * lerpFloat(2.5f, 1f, offset), dotSize).clip(CircleShape)
                    .background(lerp(inactiveColor, activeColor, lerpFloat(1f, 0f, offset)))
            )
        }
    }
}
