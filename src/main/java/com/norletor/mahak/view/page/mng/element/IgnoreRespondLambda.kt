/*
 * Response callback that discards the Respond it receives, for callers needing no result.
 */
package com.norletor.mahak.view.page.mng.element

import com.norletor.mahak.core.data.model.Respond

object IgnoreRespondLambda : (Respond<Any?>) -> Unit {
    override fun invoke(respond: Respond<Any?>) { /* do nothing */ }
}
