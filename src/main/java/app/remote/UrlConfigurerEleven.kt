package app.remote

import io.ktor.http.URLBuilder

/**
 * Implements the two-argument function type, so an instance can be passed wherever
 * (URLBuilder, URLBuilder) -> Unit is expected.
 */
class UrlConfigurerEleven : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, it: URLBuilder) {
        builder.parameters
    }
}
