package app.extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Collects [flow] while [owner] is at least started and hands each value to [collector] on the
 * main thread; collecting stops for good when the owner is destroyed.
 */
fun <T> launchCommandForOwner(flow: Flow<T>, owner: LifecycleOwner, collector: (T) -> Unit): Job =
    owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect { collector(it) }
        }
    }

@JvmName("launchCommandForOwnerOf")
fun <T> Flow<T>.launchCommandForOwner(owner: LifecycleOwner, collector: (T) -> Unit): Job =
    launchCommandForOwner(this, owner, collector)
