package scroll

/**
 * Told how far an ObservableScrollView or ObservableRecyclerView has scrolled, when a touch on it
 * starts and ends, and when its scrolling comes to rest.
 */
fun interface ScrollCallbacks {
    /** The view now shows its content from [scrollY] pixels down. */
    fun onScrollChanged(scrollY: Int)
    fun onDownMotionEvent() {}
    fun onUpOrCancelMotionEvent() {}
    fun onTouchReleased() {}
    fun onScrollStopped() {}
    fun onScrollEnded() {}
}
