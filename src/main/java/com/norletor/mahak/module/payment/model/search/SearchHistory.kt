package com.norletor.mahak.module.payment.model.search

/** A searched keyword as the payment database's search history keeps it. */
data class SearchHistory(
    val id: Long,
    val keyword: String,
    val keywordId: Long,
    val type: String?,
    val createdAt: Long,
)
