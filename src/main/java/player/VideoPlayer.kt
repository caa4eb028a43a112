package player

import android.content.Context
import androidx.media3.common.ForwardingPlayer
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer

// Used by the payment screens (donate page).

/**
 * The video player of a page: an ExoPlayer that a PlayerView shows. A media item set on it is
 * prepared at once, so the view's controls can start it.
 */
class VideoPlayer private constructor(private val exoPlayer: ExoPlayer) : ForwardingPlayer(exoPlayer) {

    companion object {
        fun create(context: Context): VideoPlayer = VideoPlayer(ExoPlayer.Builder(context.applicationContext).build())
    }

    override fun setMediaItem(mediaItem: MediaItem) {
        exoPlayer.setMediaItem(mediaItem)
        exoPlayer.prepare()
    }
}
