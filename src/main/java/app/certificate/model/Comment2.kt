/*
 * Models a serializable comment whose JSON keys commented_at, reply_count and reply_to map to
 * camelCase fields, with nested User and ReplyTo types for the author and the quoted parent
 * comment. Equality, hashing and printing are written by hand rather than generated.
 */
package app.certificate.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * replyCount defaults to 0 and replyTo to null, so JSON without those keys still decodes.
 */
@Serializable
@SerialName("com.norletor.mahak.module.lms.model.Comment")
data class Comment2(
    val id: Long,
    val comment: String,
    @SerialName("commented_at")
    val commentedAt: Long,
    val status: Int,
    val user: User,
    @SerialName("reply_count")
    val replyCount: Int = 0,
    @SerialName("reply_to")
    val replyTo: ReplyTo? = null
){
    // Serialized when present, but left out of equals, hashCode and toString
    var commentTimeFormatted: String? = null

    /**
     * avatar may be absent from the JSON, but purchased has no default and must be present to
     * decode.
     */
    @Serializable
    @SerialName("com.norletor.mahak.module.lms.model.Comment.User")
    data class User(
        val id: Long,
        val name: String,
        val avatar: String? = null,
        val purchased: Boolean
    )
    /**
     * Holds no status or reply count, and reuses the same User type as the outer comment.
     */
    @Serializable
    @SerialName("com.norletor.mahak.module.lms.model.Comment.ReplyTo")
    data class ReplyTo(
        val id: Long,
        val comment: String,
        @SerialName("commented_at")
        val commentedAt: Long,
        val user: User
    )

    // status is not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        /**
         * Comparing runtime classes means an instance of a subclass never equals a Comment2.
         */
        if (javaClass != other?.javaClass) return false
        other as Comment2
        if (id != other.id) return false
        if (comment != other.comment) return false
        if (commentedAt != other.commentedAt) return false
        if (user != other.user) return false
        if (replyCount != other.replyCount) return false
        if (replyTo != other.replyTo) return false
        return true
    }

    /**
     * Mixes the same six fields as equals with a multiplier of 31, so two comments that differ
     * only in status get the same hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + comment.hashCode()
        result = 31 * result + commentedAt.hashCode()
        result = 31 * result + user.hashCode()
        result = 31 * result + replyCount
        result = 31 * result + (replyTo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Prints status even though equality ignores it, and labels the object as Comment.
        return "Comment(id=$id, comment=$comment, commentedAt=$commentedAt, status=$status, user=$user, replyCount=$replyCount, replyTo=$replyTo)"
    }
}
