package app.remote

import io.ktor.http.URLBuilder as S_2

/**
 * Implements the two-argument function type, so an instance can be passed wherever (S_2, S_2) ->
 * Unit is expected.
 */
class UrlConfigurerEight : (S_2, S_2) -> Unit {
    override fun invoke(builder: S_2, it: S_2) {
        builder.parameters
    }
}
