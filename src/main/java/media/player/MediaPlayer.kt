package media.player

import android.content.Context
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource

/**
 * The player of encrypted HLS videos: the playlist's keys and segments are read through
 * [KeyedAesDataSource] with the one [key] and [iv] of the video, and every request carries
 * [headers]. With [autoPlay] it starts playing as soon as it is prepared.
 */
class MediaPlayer(
    context: Context,
    key: ByteArray,
    iv: String,
    headers: Map<String, String>,
    autoPlay: Boolean
) : PlayerWrapper(
    ExoPlayer.Builder(context).setMediaSourceFactory(
        HlsMediaSource.Factory(
            KeyedAesDataSource.KeyedAesDataSourceFactory(
                DefaultHttpDataSource.Factory().setDefaultRequestProperties(headers)
            ) { KeyedAesDataSource.KeySpec(key, iv) }
        )
    )
) {
    init {
        playWhenReady = autoPlay
    }
}
