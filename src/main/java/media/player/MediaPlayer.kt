package media.player

import android.content.Context
import android.net.Uri
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource

/**
 * The player of encrypted HLS videos: the playlist's keys and segments are read through
 * [KeyedAesDataSource] with the key [keySpec] gives for each request (the video's one key and IV,
 * or a key known only once the video is fetched), and every request carries [headers]. With
 * [autoPlay] it starts playing as soon as it is prepared.
 */
class MediaPlayer(
    context: Context,
    keySpec: (Uri) -> KeyedAesDataSource.KeySpec,
    headers: Map<String, String>,
    autoPlay: Boolean
) : PlayerWrapper(
    ExoPlayer.Builder(context).setMediaSourceFactory(
        HlsMediaSource.Factory(
            KeyedAesDataSource.KeyedAesDataSourceFactory(
                DefaultHttpDataSource.Factory().setDefaultRequestProperties(headers),
                keySpec
            )
        )
    )
) {
    constructor(context: Context, key: ByteArray, iv: String, headers: Map<String, String>, autoPlay: Boolean) :
        this(context, { KeyedAesDataSource.KeySpec(key, iv) }, headers, autoPlay)

    init {
        playWhenReady = autoPlay
    }
}
