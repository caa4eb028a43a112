package api

import java.net.HttpURLConnection
import java.net.URL

/** Plain HTTP connections for file downloads. */
object ApiClient {
    fun openConnection(url: URL): HttpURLConnection =
        (url.openConnection() as HttpURLConnection).apply {
            connectTimeout = 30_000
            readTimeout = 30_000
        }
}
