package utils

import coil.transform.CircleCropTransformation
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Used by the chat message rows.

object DateUtils {
    /** Avatars are shown cropped to a circle. */
    val avatarTransformation = CircleCropTransformation()

    /** The clock time (24-hour, English digits) of [millis]. */
    fun formatTime(millis: Long): String = SimpleDateFormat("HH:mm", Locale.ENGLISH).format(Date(millis))

    // Used by the textbook screen.
    /** [size] bytes as the device's locale writes a file size. */
    fun formatFileSize(context: android.content.Context, size: Number): String =
        android.text.format.Formatter.formatFileSize(context, size.toLong())

    /** Whether two lists hold equal items in the same order (two nulls are equal). */
    fun areEqual(first: List<*>?, second: List<*>?): Boolean = first == second
}
