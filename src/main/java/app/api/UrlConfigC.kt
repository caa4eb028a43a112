package app.api

import io.ktor.http.URLBuilder as S_2

class UrlConfigC : (S_2, S_2) -> Unit {
    /**
     * Only k() on the first argument runs; the second is ignored.
     */
    override fun invoke(
        url: S_2,
        it: S_2
    ) {
        url.parameters
    }
}
