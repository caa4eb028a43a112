package com.norletor.mahak.module.school.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import school.model.Evaluation

/**
 * A classroom's evaluation report for one user (used by the report screen and
 * its UI): the evaluated fields, the overall value and the user it is about.
 */
@Serializable
data class EvaluationReport(
    @SerialName("evaluations") val evaluations: List<Evaluation> = emptyList(),
    @SerialName("total_value") val totalValue: String? = null,
    @SerialName("user") val user: User? = null
) {
    @Serializable
    data class User(
        @SerialName("id") val id: Long = 0L,
        @SerialName("name") val name: String? = null
    )
}
