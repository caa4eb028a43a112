package com.norletor.mahak.model

/** What a search asks for: the query and, for a picked suggestion, its type and id. */
data class SearchRequest(
    var query: String,
    var type: Int = 0,
    var id: Long? = null
)
