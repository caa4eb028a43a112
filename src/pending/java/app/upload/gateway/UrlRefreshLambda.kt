/*
 * Takes two S_2 values, calls k() on the first, and ignores the second.
 */
package app.upload.gateway

import Xg.S_2

internal class UrlRefreshLambda : (S_2, S_2) -> Unit {
    override fun invoke(params: S_2, fragment: S_2) {
        params.k()
    }
}
