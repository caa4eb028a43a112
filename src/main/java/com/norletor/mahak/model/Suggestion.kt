package com.norletor.mahak.model

import kotlinx.serialization.Serializable

/**
 * One search suggestion (search/suggestion): a title and, for a suggested item, its type and id.
 * A query typed by the user becomes a free suggestion with type 0 and no id. It travels in
 * intents and fragment arguments, hence java.io.Serializable.
 */
@Serializable
data class Suggestion(
    val title: String?,
    val type: Int = 0,
    val id: Long? = null
) : java.io.Serializable {
    companion object {
        fun freeSuggestion(query: String) = Suggestion(query)
    }
}
