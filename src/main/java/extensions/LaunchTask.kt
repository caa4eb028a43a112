package extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Starts [block] in this scope, as `launch` does. */
fun CoroutineScope.launchTask(block: suspend CoroutineScope.() -> Unit): Job = launch(block = block)
