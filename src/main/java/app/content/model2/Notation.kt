/*
 * Models a user's note on a content item for kotlinx.serialization, mapping snake_case JSON keys,
 * with a nested User that builds a display name. Missing optional fields decode to defaults, and
 * createdAt falls back to the current epoch seconds.
 */
package app.content.model2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Only id, type, user and contentId must be present when decoding; likeCount and iLiked stay null
 * when absent.
 */
@Serializable
data class Notation (
    val id: Long,
    val type: Int,
    @SerialName("user_id") var userId: Long = 0,
    val user: User,
    @SerialName("content_id") val contentId: Long,
    @SerialName("content_title") val contentTitle: String? = null,
    @SerialName("content_author") val contentAuthor: String? = null,
    @SerialName("content_pic") val contentPic: String? = null,
    val quote: String? = null,
    val text: String? = null,
    @SerialName("comment_count") val commentCount: Int = 0,
    @SerialName("like_count") var likeCount: Int? = null,
    @SerialName("i_liked") var iLiked: Int? = null,
    @SerialName("created_at") val createdAt: Long = System.currentTimeMillis() / 1000
) {

    // Local UI state, not part of the serialized form
    @Transient
    var active: Boolean = true

    @Serializable
    data class User (@SerialName("user_id") val userId: Long, @SerialName("first_name") var firstName: String? = null, @SerialName("last_name") var lastName: String? = null, @SerialName("age_group") val ageGroup: String? = null , var gender: Int = 0, var avatar: String? = null, val country: String? = null) {
        /**
         * "Ann" and "Lee" give "Ann Lee"; a single name is returned alone, and null comes back
         * when both are null.
         */
        val fullName: String?
            get() = if (firstName != null && lastName != null) "$firstName $lastName" else if (lastName != null) "$lastName" else firstName
    }

}
