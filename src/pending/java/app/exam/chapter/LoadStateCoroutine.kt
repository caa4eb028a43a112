/*
 * Sets the error flag only for a retryable error; no error gives false.
 */
package app.exam.chapter

import app.observer.MutableState
import playback.PlayState

suspend fun loadState(showError: MutableState<Boolean>, it: PlayState) {
    showError.value = it.getError()?.isRetryable() ?: false
}
