/*
 * Hides the software keyboard, if a controller is present, and clears focus whenever the Compose
 * disposable effect that returned it is disposed.
 */
package app.lms.discount

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

class KeyboardDisposable(
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
) : DisposableEffectResult {
    override fun dispose() {
        keyboardController?.hide()
        focusManager.clearFocus()
    }
}
