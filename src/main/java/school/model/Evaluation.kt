package school.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One evaluated field of a classroom's report, with the values given to it before. Used by the
 * report screen, its history screen and ScheduleViewModel; the submit sheet fills one in as a draft.
 */
@Serializable
data class Evaluation(
    @SerialName("id") var id: Long = 0L,
    @SerialName("title") var title: String = "",
    @SerialName("value") var value: String? = null,
    @SerialName("desc") var desc: String? = null,
    @SerialName("history") val history: List<History> = emptyList()
) {
    @Serializable
    data class History(
        @SerialName("title") val title: String? = null,
        @SerialName("value") val value: String? = null,
        @SerialName("created_at") val createdAt: Long? = null
    )
}
