package callbacks

// Used by ActivitySetSlide and ActivitySetSlideUI.

/** What the slide form asks of the set-slide screen. */
interface SlideCallback {
    fun save()
    fun back()
    fun close()
    fun pickImage()
    /** An action type that points at a page item was chosen: the screen lets the teacher pick the item. */
    fun onActionChanged(actionId: Long)
}
