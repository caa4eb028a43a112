package media

import androidx.media3.common.MediaItem

// Written for the payment screens (donate page), from their callers.

/** The media item a player plays for a video address. */
object VideoUrlParser {
    fun parse(url: String): MediaItem = MediaItem.fromUri(url)
}
