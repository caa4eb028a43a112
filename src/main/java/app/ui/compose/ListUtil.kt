/*
 * Estimates how far a lazy list, grid or staggered grid has scrolled, as one running pixel count
 * built from the first visible item's index and its pixel offset. Each of the three overloads
 * reads those two numbers through derived state and compares them with the values from the
 * previous composition, got through rememberPrevious. It then adjusts a remembered offset inside a
 * LaunchedEffect keyed on both. rememberPrevious keeps its value in a rememberRef holder, written
 * by SideEffect after each composition without causing recomposition.
 */
package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState

@Composable
fun rememberCurrentOffset(state: LazyListState): State<Int> {
    // Index of the first visible item; derivedStateOf notifies readers only when the number itself
    // changes.
    val current = remember { derivedStateOf { getCurrentOffset(state) } }
    // Pixels by which the first visible item is scrolled past its start.
    val target = remember { derivedStateOf { getTargetOffset(state) } }

    // Null on the first composition, otherwise the values stored after the previous composition.
    val previousCurrent = current.value.rememberPrevious()
    val previousTarget = target.value.rememberPrevious()
    val offset = remember { mutableStateOf(0) }
    // Restarts whenever the index or the in-item offset changes, using the previous values
    // captured by this composition.
    LaunchedEffect(current.value, target.value) {
        // On the first run, or when item 0 is first, the in-item offset alone is the total,
        // replacing whatever was accumulated.
        if (previousCurrent == null || current.value == 0) {
            offset.value = target.value
            return@LaunchedEffect
        }
        if (previousCurrent != current.value) {
            // Example: index 3 to 4 with new offset 10 adds 10, and index 4 to 3 with previous
            // offset 10 subtracts 10. Only in-item offsets are counted, not the heights of the
            // items crossed.
            if (previousCurrent > current.value) {
                offset.value -= previousTarget ?: 0
            } else {
                offset.value += target.value
            }
        } else {
            // Same first item: add the change, e.g. offset 20 to 60 adds 40.
            offset.value += target.value - (previousTarget ?: 0)
        }
    }
    return offset
}

/**
 * Same steps as the LazyListState overload, reading a LazyGridState.
 */
@Composable
fun rememberCurrentOffset(state: LazyGridState): State<Int> {
    val current = remember { derivedStateOf { getCurrentOffset(state) } }
    val target = remember { derivedStateOf { getTargetOffset(state) } }

    val previousCurrent = current.value.rememberPrevious()
    val previousTarget = target.value.rememberPrevious()
    val offset = remember { mutableStateOf(0) }
    LaunchedEffect(current.value, target.value) {
        if (previousCurrent == null || current.value == 0) {
            offset.value = target.value
            return@LaunchedEffect
        }
        if (previousCurrent != current.value) {
            if (previousCurrent > current.value) {
                offset.value -= previousTarget ?: 0
            } else {
                offset.value += target.value
            }
        } else {
            offset.value += target.value - (previousTarget ?: 0)
        }
    }
    return offset
}

@Composable
fun rememberCurrentOffset(state: LazyStaggeredGridState): State<Int> {
    val current = remember { derivedStateOf { getCurrentOffset(state) } }
    val target = remember { derivedStateOf { getTargetOffset(state) } }

    val previousCurrent = current.value.rememberPrevious()
    val previousTarget = target.value.rememberPrevious()
    val offset = remember { mutableStateOf(0) }
    LaunchedEffect(current.value, target.value) {
        if (previousCurrent == null || current.value == 0) {
            offset.value = target.value
            return@LaunchedEffect
        }
        if (previousCurrent != current.value) {
            if (previousCurrent > current.value) {
                offset.value -= previousTarget ?: 0
            } else {
                offset.value += target.value
            }
        } else {
            offset.value += target.value - (previousTarget ?: 0)
        }
    }
    return offset
}

/**
 * The getCurrentOffset overloads return the first visible index, and the getTargetOffset overloads
 * the pixel offset within that item.
 */
private fun getTargetOffset(state: LazyGridState): Int {
    return state.firstVisibleItemScrollOffset
}

private fun getCurrentOffset(state: LazyStaggeredGridState): Int {
    return state.firstVisibleItemIndex
}

private fun getTargetOffset(state: LazyStaggeredGridState): Int {
    return state.firstVisibleItemScrollOffset
}

private fun getCurrentOffset(state: LazyListState): Int {
    return state.firstVisibleItemIndex
}

private fun getTargetOffset(state: LazyListState): Int {
    return state.firstVisibleItemScrollOffset
}

private fun getCurrentOffset(state: LazyGridState): Int {
    return state.firstVisibleItemIndex
}

/**
 * Show the previous value of the receiver.
 *
 * [shouldUpdate] uses to check the previous value and new value to determine whether the value
 * is changed.
 */
@Composable
fun <T> T.rememberPrevious(
    shouldUpdate: (prev: T, curr: T) -> Boolean = { prev, curr ->
        prev != curr
    }
): T? {
    val ref = rememberRef<T>()

    // effect, store previous value before next update
    SideEffect {
        // SideEffect runs after the composition is applied, so the value returned below is still
        // the one stored by the previous composition.
        updatePrevious(shouldUpdate, ref, this)
    }

    /**
     * NOTICE: use ref.value to return
     * rememberPrevious should be run once and return ref.value
     * if remember(this), it nearly equals just return `this`.
     */
    return ref.value
}

@Suppress("UNCHECKED_CAST")
private fun <T> updatePrevious(
    shouldUpdate: (prev: T, curr: T) -> Boolean,
    ref: MutableState<T?>,
    value: T,
) {
    // Stores value only when shouldUpdate approves; with the default, an equal value leaves the
    // holder unchanged. On the first call the held null is cast unchecked to T.
    if (shouldUpdate(ref.value as T, value)) {
        ref.value = value
    }
}

/**
 * A plain holder that does not trigger recomposition when written.
 */
@Composable
fun <T> rememberRef(): MutableState<T?> {
    return remember {
        // A plain var, not snapshot state, so reads are untracked and writes schedule no
        // recomposition; component1 and component2 allow destructuring like other MutableState
        // values.
        object : MutableState<T?> {
            override var value: T? = null

            override fun component1(): T? = value

            override fun component2(): (T?) -> Unit = { value = it }
        }
    }
}
