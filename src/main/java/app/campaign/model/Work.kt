package app.campaign.model

import com.norletor.mahak.core.data.model.Rate
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * A work a user sent to a campaign. The fields follow the Work table (WorkDao, WorkEntry); the
 * table's pic column is the work's thumbnail. Publish states: 0 and 1 wait for approval, 2 is
 * published (accepted), 3 is sent back.
 */
@Serializable
@SerialName("com.norletor.mahak.module.campaign.model.Work")
data class Work(
    val id: Long,
    val user: User,
    val title: String? = null,
    val description: String? = null,
    val type: Int = 0,
    val url: String? = null,
    @SerialName("pic")
    val thumbnail: String? = null,
    @SerialName("publish_state")
    val publishState: Int = 0,
    val rate: Rate? = null,
    @SerialName("like_count")
    val likeCount: Int? = null,
    @SerialName("i_liked")
    val iLiked: Int? = null,
    @SerialName("created_at")
    val createdAt: Long = 0
) {
    /** Set while the user's rate of this work is being sent. */
    @Transient
    var flagged: Boolean = false

    val isFlagged: Boolean get() = flagged

    val isPublished: Boolean get() = publishState == 2

    val isAccepted: Boolean get() = isPublished

    /** Item sizes of the works lists ([code] is the list adapter's view type). */
    enum class Size2(val code: Int) { SMALL(0), BIG(1) }

    @Serializable
    @SerialName("com.norletor.mahak.module.campaign.model.Work.User")
    data class User(
        @SerialName("user_id")
        val userId: Long,
        @SerialName("first_name")
        var firstName: String? = null,
        @SerialName("last_name")
        var lastName: String? = null,
        var gender: Int = 0,
        var avatar: String? = null,
        var country: String? = null
    ) {
        /** "A B" from both names, one name alone, or null when neither is set. */
        val fullName: String?
            get() = firstName?.let { f -> lastName?.let { l -> "$f $l" } ?: f } ?: lastName
    }
}
