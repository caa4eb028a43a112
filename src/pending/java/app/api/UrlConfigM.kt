package app.api

import Xg.S_2

class UrlConfigM : (S_2, S_2) -> Unit {
    /**
     * Only k() on the first argument runs; the second is ignored.
     */
    override fun invoke(
        url: S_2,
        it: S_2
    ) {
        url.k()
    }
}
