/*
 * Holds one comment as sent by the server, decoded by kotlinx.serialization with snake_case keys
 * mapped by SerialName, and passed between Android components as a hand-written Parcelable.
 * writeToParcel and Creator.createFromParcel form a pair that must list fields in the same order;
 * each nullable non-string field goes as an int flag followed by its value only when the flag is
 * 1. publishState sits outside the constructor, so it is written last and assigned after
 * construction, and equals and hashCode skip it while counting isLiking.
 */
package com.norletor.mahak.module.comment.model

import com.norletor.mahak.core.data.model.UserData
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.SerialName

@kotlinx.serialization.Serializable
data class Comment (
    var id: Long,
    var user: UserData? = null,
    var text: String? = null,
    var voice: String? = null,
    @SerialName("voice_length") var voiceLength: Long? = null,
    var rate: Int? = null,
    @SerialName("like_count") var likeCount: Int? = null,
    @SerialName("i_liked") var iLiked: Int? = null,
    @SerialName("created_at") var createdAt: Long = 0,
    @SerialName("updated_at") var updatedAt: Long = 0,
    var parent: CommentParent?
) : Parcelable {
    // Serialized, but not written to parcels and not part of copy()/toString()
    var isLiking: Boolean = false

    /** Review state of the user's own comment: 0 and 1 are still pending. */
    @SerialName("publish_state")
    var publishState: Int? = null

    companion object {
        /**
         * Parcelable needs a static field named CREATOR, and JvmField exposes it as one instead of
         * as a companion getter.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Comment> = Creator()
    }

    class Creator : Parcelable.Creator<Comment> {
        override fun createFromParcel(parcel: Parcel): Comment {
            // Arguments follow writeToParcel's order; for a null rate the writer put only 0, so
            // takeIf gives null and no value is read, which keeps later fields aligned.
            return Comment(
                parcel.readLong(),
                parcel.readInt().takeIf { it != 0 }?.let { parcelableCreator<UserData>().createFromParcel(parcel) },
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt().takeIf { it != 0 }?.let { parcelableCreator<CommentParent>().createFromParcel(parcel) }
            ).apply {
                // Read after construction because publishState is not a constructor parameter;
                // this must stay the final read to match the last write.
                publishState = parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() }
            }
        }

        override fun newArray(size: Int): Array<Comment?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class comparison; a null other gives a null class here and so returns false.
        if (Comment::class.java != other?.javaClass) return false
        other as Comment
        if (id != other.id) return false
        if (user != other.user) return false
        if (text != other.text) return false
        if (voice != other.voice) return false
        if (voiceLength != other.voiceLength) return false
        if (rate != other.rate) return false
        if (likeCount != other.likeCount) return false
        if (iLiked != other.iLiked) return false
        if (createdAt != other.createdAt) return false
        if (updatedAt != other.updatedAt) return false
        if (parent != other.parent) return false
        // Two comments that differ only in publishState compare equal.
        return isLiking == other.isLiking
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (user?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (voice?.hashCode() ?: 0)
        result = 31 * result + (voiceLength?.hashCode() ?: 0)
        // An Int serves as its own hash, and null adds 0.
        result = 31 * result + (rate ?: 0)
        result = 31 * result + (likeCount ?: 0)
        result = 31 * result + (iLiked ?: 0)
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + (parent?.hashCode() ?: 0)
        result = 31 * result + isLiking.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        // Flag 1 tells the reader a nested UserData follows; flag 0 means nothing is written for
        // it.
        parcel.writeInt(if (user == null) 0 else 1)
        user?.writeToParcel(parcel, flags)
        // Strings carry no flag since writeString and readString handle null themselves.
        parcel.writeString(text)
        parcel.writeString(voice)
        parcel.writeInt(if (voiceLength == null) 0 else 1)
        voiceLength?.let { parcel.writeLong(it) }
        parcel.writeInt(if (rate == null) 0 else 1)
        rate?.let { parcel.writeInt(it) }
        parcel.writeInt(if (likeCount == null) 0 else 1)
        likeCount?.let { parcel.writeInt(it) }
        parcel.writeInt(if (iLiked == null) 0 else 1)
        iLiked?.let { parcel.writeInt(it) }
        parcel.writeLong(createdAt)
        parcel.writeLong(updatedAt)
        parcel.writeInt(if (parent == null) 0 else 1)
        parent?.writeToParcel(parcel, flags)
        parcel.writeInt(if (publishState == null) 0 else 1)
        publishState?.let { parcel.writeInt(it) }
    }

    override fun describeContents(): Int {
        // No file descriptors are written into the parcel.
        return 0;
    }
}
