// Stands in for androidx.compose.runtime:runtime-livedata (not served by the registry): LiveData
// read as Compose State, as the school self-exam screens call it.
package androidx.compose.runtime.livedata

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** The LiveData's value as State: [initial] until it has one, then each value it takes while composed. */
@Suppress("UNCHECKED_CAST")
@Composable
fun <R, T : R> LiveData<T>.observeAsState(initial: R): State<R> {
    val state = remember(this) { mutableStateOf(if (isInitialized) value as R else initial) }
    DisposableEffect(this) {
        val observer = Observer<T> { state.value = it }
        observeForever(observer)
        onDispose { removeObserver(observer) }
    }
    return state
}

/** As above, null until the LiveData has a value. */
@Composable
fun <T> LiveData<T>.observeAsState(): State<T?> = observeAsState(value)
