package media.player

import android.content.Context
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import app.config.AppConfig2

/**
 * The shared video player, and the class of the screens' own video players. A player built with
 * [handleAudioFocus] takes audio focus while it plays.
 */
class PlayerHolder(context: Context, handleAudioFocus: Boolean = true) : PlayerWrapper(
    ExoPlayer.Builder(context.applicationContext)
        .setAudioAttributes(
            AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).setUsage(C.USAGE_MEDIA).build(),
            handleAudioFocus
        )
) {
    /** What a player view follows besides the Player events: the video size, among the rest. */
    interface Listener : AnalyticsListener

    fun addVideoSizeListener(listener: Listener) = addAnalyticsListener(listener)

    fun removeVideoSizeListener(listener: Listener) = removeAnalyticsListener(listener)

    companion object {
        /** Built on first use, on the thread of that use. */
        @get:JvmName("shared")
        val instance: PlayerHolder by lazy { PlayerHolder(AppConfig2.context) }

        fun getInstance(): PlayerHolder = instance

        fun get(context: Context): PlayerHolder = instance

        /** Reads media the way the players do: files, content URIs and http(s). */
        fun dataSourceFactory(): DataSource.Factory = DefaultDataSource.Factory(AppConfig2.context)
    }
}
