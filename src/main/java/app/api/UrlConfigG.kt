package app.api

import io.ktor.http.URLBuilder

class UrlConfigG : (URLBuilder, URLBuilder) -> Unit {
    /**
     * Only the first argument's parameters are read; the second is ignored.
     */
    override fun invoke(
        url: URLBuilder,
        it: URLBuilder
    ) {
        url.parameters
    }
}
