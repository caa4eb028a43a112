package settings

import android.content.Context
import app.config.AppConfig2

/** Per-course playback choices, kept in the app's preferences. */
object PlaybackSettings {
    private val prefs get() = AppConfig2.context.getSharedPreferences("lms_playback", Context.MODE_PRIVATE)

    /** Whether the course's lectures stream even when a downloaded file exists; off unless set. */
    fun isStreamingPreferred(courseId: Long): Boolean = prefs.getBoolean("streaming_$courseId", false)
}
