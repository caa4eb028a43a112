package media.player

import android.content.Context
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import app.config.AppConfig2

/**
 * The shared audio player (stories, playlists, content audio); it takes audio focus and pauses
 * when the output becomes noisy, such as on unplugging headphones.
 */
class PlayerManager(context: Context) : PlayerWrapper(
    ExoPlayer.Builder(context.applicationContext)
        .setAudioAttributes(
            AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).setUsage(C.USAGE_MEDIA).build(),
            true
        )
        .setHandleAudioBecomingNoisy(true)
) {
    companion object {
        /** Built on first use, on the thread of that use. */
        @get:JvmName("shared")
        val instance: PlayerManager by lazy { PlayerManager(AppConfig2.context) }

        fun getInstance(): PlayerManager = instance
    }
}
