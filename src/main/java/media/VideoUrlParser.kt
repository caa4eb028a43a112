package media

import androidx.media3.common.MediaItem

// Used by the payment screens (donate page).

/** The media item a player plays for a video address. */
object VideoUrlParser {
    fun parse(url: String): MediaItem = MediaItem.fromUri(url)
}
