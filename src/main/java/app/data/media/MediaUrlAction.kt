package app.data.media

import io.ktor.http.URLBuilder

// URL block applied to the media guides request.
internal val urlAction: URLBuilder.(URLBuilder) -> Unit = {
    build() // the built URL is discarded; building changes nothing
}
