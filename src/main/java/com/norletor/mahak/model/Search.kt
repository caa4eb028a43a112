package com.norletor.mahak.model

import kotlinx.serialization.Serializable

/** One search result (search): a content, campaign or competition, opened through its action. */
@Serializable
data class Search(
    val id: Long,
    val title: String = "",
    val desc: String? = null,
    val type: Int = 0,
    val pic: String? = null,
    val act: String? = null
)
