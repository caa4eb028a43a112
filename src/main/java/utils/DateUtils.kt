package utils

import coil.transform.CircleCropTransformation
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Written for the school part (chat message rows), from its callers.

object DateUtils {
    /** Avatars are shown cropped to a circle. */
    val avatarTransformation = CircleCropTransformation()

    /** The clock time (24-hour, English digits) of [millis]. */
    fun formatTime(millis: Long): String = SimpleDateFormat("HH:mm", Locale.ENGLISH).format(Date(millis))
}
