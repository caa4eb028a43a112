package app.base

import androidx.core.view.WindowInsetsCompat

/**
 * Base of ui.base.BaseThemedActivity: Back goes to handleExit, which a screen overrides for its own
 * exit rules; by default the screen closes with its transition.
 */
abstract class BaseActivity : app.base.ui.BaseThemedActivity() {

    protected fun handleBackNavigation() = handleExit()

    protected open fun handleExit() = finishWithTransition()

    /** Hides the status and navigation bars, or shows them again. */
    fun setFullscreen(fullscreen: Boolean) {
        if (fullscreen) getWindowInsetsController().hide(WindowInsetsCompat.Type.systemBars())
        else getWindowInsetsController().show(WindowInsetsCompat.Type.systemBars())
    }
}
