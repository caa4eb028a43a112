/*
 * Calls k() on the first S_2 and passes limit and offset to putIfNotNull on the result; the second
 * argument is unused.
 */
package app.upload.gateway

import Xg.S_2
import app.api.putIfNotNull

/**
 * Adds paging query parameters.
 */
internal class UrlPagingLambda(
    private val limit: Int,
    private val offset: Int
) : (S_2, S_2) -> Unit {

    override fun invoke(params: S_2, fragment: S_2) {
        params.k().apply {
            putIfNotNull("limit", limit)
            putIfNotNull("offset", offset)
        }
    }
}
