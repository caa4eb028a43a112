package app.extensions

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState

// Used by the LMS comments list.

/** The error of the first failed load (refresh, then append, then prepend), or null. */
fun CombinedLoadStates.extractLoadError(): Throwable? =
    ((refresh as? LoadState.Error) ?: (append as? LoadState.Error) ?: (prepend as? LoadState.Error))?.error
