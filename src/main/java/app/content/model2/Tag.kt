/*
 * Serializable tag record; only id is required, and lang stays mutable after decoding.
 */
package app.content.model2

import kotlinx.serialization.Serializable

@Serializable
data class Tag(
        val id : Long,
        val title: String? = null,
        val pic: String? = null,
        val priority: Int = 0,
        var lang : String? = null
)
