/*
 * Holds shared sheet defaults, a nested-scroll bridge and a saveable sheet-state factory. The
 * connection reduces each 2D offset or velocity to the chosen orientation's axis. It lets the
 * sheet claim negative-direction scrolls and flings before the content, then hands leftover user
 * scroll and fling velocity to the sheet. rememberSheetState builds a BottomSheetState that is
 * restored through its Saver after recreation.
 */
package app.sheet

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp

internal val sheetSpacing = 22.dp

// Animation spec for sheet transitions.
internal val sheetAnimationSpec = tween<Float>(durationMillis = 300, easing = LinearEasing)

internal fun nestedScrollConnection(
    sheetState: BottomSheetState,
    orientation: Orientation,
    onFling: (velocity: Float) -> Unit,
) = object : NestedScrollConnection {

    // A negative fling while the sheet sits above its smallest anchor goes wholly to onFling. For
    // example, vertical y = -1200 with offset 400 and minAnchor 0 calls onFling(-1200) and
    // consumes it, while the same fling at offset 0 is left to the content.
    override suspend fun onPreFling(available: Velocity): Velocity {
        val toFling = available.toFloat()
        val currentOffset = sheetState.offset
        val minAnchor = sheetState.anchoredDraggableState.anchors.minAnchor()
        return if (toFling < 0 && currentOffset > minAnchor) {
            onFling(toFling)
            // Consume the velocity
            available
        } else {
            // Leave the velocity to the content
            Velocity.Zero
        }
    }

    // Whatever velocity the content did not use, in either direction, is passed to onFling and
    // reported as fully consumed.
    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        onFling(available.toFloat())
        // Consume the remaining velocity
        return available
    }

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        val delta = available.toFloat()
        // Only user-driven negative deltas reach the sheet first. dispatchRawDelta returns the
        // part the sheet actually moved, so the content receives only the remainder.
        return if (delta < 0 && source == NestedScrollSource.UserInput) {
            // Let the sheet take upward scrolling before the content
            sheetState.anchoredDraggableState.dispatchRawDelta(delta).toOffset()
        } else {
            Offset.Zero
        }
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource,
    ): Offset {
        // After the content scrolls, the leftover user delta in either direction moves the sheet.
        // For example, content already at its start and dragged +30 on y leaves 30 available for
        // the sheet. Deltas from other sources are not dispatched.
        return if (source == NestedScrollSource.UserInput) {
            sheetState.anchoredDraggableState.dispatchRawDelta(available.toFloat()).toOffset()
        } else {
            Offset.Zero
        }
    }

    private fun Offset.toFloat(): Float = if (orientation == Orientation.Horizontal) x else y

    private fun Velocity.toFloat() = if (orientation == Orientation.Horizontal) x else y

    // Puts the value on the orientation's axis and zero on the other, so Horizontal 5f gives
    // Offset(5, 0).
    private fun Float.toOffset(): Offset =
        Offset(
            x = if (orientation == Orientation.Horizontal) this else 0f,
            y = if (orientation == Orientation.Vertical) this else 0f,
        )
}

@Composable
internal fun rememberSheetState(
    skipPartiallyExpanded: Boolean = false,
    confirmValueChange: (SheetValue) -> Boolean = { true },
    initialValue: SheetValue = SheetValue.Hidden,
    skipHiddenState: Boolean = false,
): BottomSheetState {
    val density = LocalDensity.current
    // The keys recreate the state when these flags or the callback change. initialValue is not a
    // key and applies only at first creation, since a restored state comes from the saver.
    return rememberSaveable(
        skipPartiallyExpanded,
        confirmValueChange,
        skipHiddenState,
        saver = BottomSheetState.Saver(
            skipPartiallyExpanded = skipPartiallyExpanded,
            confirmValueChange = confirmValueChange,
            density = density,
            skipHiddenState = skipHiddenState,
        ),
    ) {
        BottomSheetState(
            skipPartiallyExpanded = skipPartiallyExpanded,
            density = density,
            initialValue = initialValue,
            confirmValueChange = confirmValueChange,
            skipHiddenState = skipHiddenState,
        )
    }
}
