package app.base

/**
 * Base of ui.base.BaseThemedActivity: Back goes to handleExit, which a screen overrides for its own
 * exit rules; by default the screen closes with its transition.
 */
abstract class BaseActivity : app.base.ui.BaseThemedActivity() {

    protected fun handleBackNavigation() = handleExit()

    protected open fun handleExit() = handleBack()

    /** As setFullscreen, for the screens that name the argument. */
    fun setFullScreen(fullScreen: Boolean) = setFullscreen(fullScreen)
}
