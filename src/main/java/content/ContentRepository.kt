package content

import android.net.Uri
import media.player.KeyedAesDataSource

/**
 * Used only by app.fetch.FetchViewModel (the HLS screen's view model): the key of the HLS stream
 * being played. The screen's player is made before the stream is fetched, so it asks [playerSource]
 * for the key at each request; the key is there once the fetched key has been decrypted
 * ([setPlayerKey]). With none (decryption gave nothing) the request fails.
 */
object ContentRepository {

    @Volatile
    private var playerKey: KeyedAesDataSource.KeySpec? = null

    /** The key source of the HLS player (media.player.MediaPlayer). */
    val playerSource: (Uri) -> KeyedAesDataSource.KeySpec = {
        playerKey ?: throw IllegalArgumentException("HLS playlist has not valid key")
    }

    /** The decrypted [key] of the stream and its IV in hex ([iv]). */
    fun setPlayerKey(key: ByteArray, iv: String) {
        playerKey = KeyedAesDataSource.KeySpec(key, iv)
    }
}
