package com.norletor.mahak.core.data.model

import kotlinx.serialization.Serializable

/** One reason a user can pick when reporting a post (AppConfig.reportviolatingitems), with its translations. */
@Serializable
data class Report(
    val id: Long = 0,
    val title: String? = null,
    val trFr: String? = null,
    val trEn: String? = null,
    val trEs: String? = null,
    val trAr: String? = null,
    val trTr: String? = null,
)
