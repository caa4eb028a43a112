package api

import com.norletor.mahak.core.data.model.Respond
import kotlinx.serialization.Serializable

/**
 * Used only by app.fetch.FetchViewModel (the HLS screen's view model): asks the server for the HLS
 * stream a link names. No caller names the path: "hls/fetch" is this project's choice.
 */
object FetchApi : BaseApi() {

    /**
     * An HLS stream: its playlist address ([name]), its AES key encrypted with the app's secret key
     * (Base64, [ciphertext]) and the IV in hex ([salt]), the pair CipherHelper.decrypt takes.
     */
    @Serializable
    data class HlsFile(val name: String, val ciphertext: String, val salt: String)

    /** The stream [url] names: the text after "hls:" in a link, sent as the form field "url". */
    suspend fun fetch(url: String): Respond<HlsFile> =
        postForm<HlsFile>(path = "hls/fetch", parameters = { append("url", url) })
}
