/*
 * Serializable unseen count whose serial name is pinned to a fixed string.
 */
package app.inbox.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.norletor.mahak.module.inbox.model.UnseenCount")
data class UnseenCount (
    val count: Int
)
