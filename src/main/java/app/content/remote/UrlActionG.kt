package app.content.remote

import io.ktor.http.URLBuilder

/**
 * Has the block type that url() takes, like urlAction.
 */
internal val urlActionG: URLBuilder.(URLBuilder) -> Unit = { build() } // obfuscated k(): the member is unknown; building changes nothing
