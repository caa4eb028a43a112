package playback

import android.content.Context
import androidx.media3.common.MediaItem
import media.player.PlayerManager

/**
 * Puts a content's audio list back into the shared player (type 4, a content's audio), at the item
 * and position given, ready but paused, as the main screen does for what played last.
 */
object PlaybackLauncher {

    fun start(context: Context, contentId: Long, playlist: List<MediaItem>, index: Int, position: Long) {
        PlayerManager.getInstance().enqueue(
            playlist,
            PlayerManager.PlaybackOptions(contentId, 4, false, index = index, position = position)
        )
    }
}
