package com.norletor.mahak.core.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A user's report of an item, posted to report/potentialviolating/byuser. */
@Serializable
data class ReportPost(
    @SerialName("item_id") val itemId: Long,
    val section: Int,
    @SerialName("report_id") val reportId: Long,
    @SerialName("report_name") val reportName: String?,
)
