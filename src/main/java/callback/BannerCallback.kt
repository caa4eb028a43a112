package callback

// Used by ActivityCreateLessonBanner and ActivityCreateLessonBannerUI.

/** What the lesson-banner form's buttons ask of its screen. */
interface BannerCallback {
    fun submit()
    fun pickImage()
    fun close()
}
