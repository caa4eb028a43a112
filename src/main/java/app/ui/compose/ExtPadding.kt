/*
 * Sums two PaddingValues into one, side by side; the composable operator reads the layout
 * direction from the composition, while the overload below takes it as an argument for code
 * outside composition.
 */
@file:JvmName("ExtPaddingKt")

package app.ui.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

// Two paddings added side by
// side, start and end resolved with the layout direction.

@Composable
operator fun PaddingValues.plus(paddingValues: PaddingValues): PaddingValues = plus(paddingValues, LocalLayoutDirection.current)

/**
 * Each side is resolved in the given direction before adding, so start 8dp plus start 4dp gives
 * start 12dp, and top 2dp plus top 3dp gives top 5dp.
 */
fun PaddingValues.plus(paddingValues: PaddingValues, layoutDirection: LayoutDirection): PaddingValues = PaddingValues(
    paddingValues.calculateStartPadding(layoutDirection) + calculateStartPadding(layoutDirection),
    paddingValues.calculateTopPadding() + calculateTopPadding(),
    paddingValues.calculateEndPadding(layoutDirection) + calculateEndPadding(layoutDirection),
    paddingValues.calculateBottomPadding() + calculateBottomPadding(),
)
