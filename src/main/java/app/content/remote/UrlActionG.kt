package app.content.remote

import io.ktor.http.URLBuilder

/**
 * Has the block type that url() takes, like urlAction.
 */
internal val urlActionG: URLBuilder.(URLBuilder) -> Unit = { build() } // the built URL is discarded; building changes nothing
