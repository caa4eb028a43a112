/*
 * Models a competition record decoded with kotlinx.serialization, where @SerialName maps
 * snake_case JSON keys onto the Kotlin properties. Nested types hold answer groups and sources.
 * Answer also implements Parcelable by hand, so its write and read steps must stay in the same
 * order.
 */
package com.norletor.mahak.module.competition.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * id, commentingState, createdAt, expireDate and resultDate have no defaults, so JSON missing any
 * of them fails to decode; the other fields fall back to null or 0.
 */
@Serializable
data class Competition(
    val id: Long,
    var userId: Long = 0,

    val title: String? = null,
    val description: String? = null,
    val markdown: String? = null,
    val pic: String? = null,
    val video: String? = null,

    @SerialName("extra_pic")
    val extraPic: List<String>? = null,

    @SerialName("winner_pic")
    val winnerPic: String? = null,

    val sources: List<Source>? = null,

    @SerialName("commenting_state")
    val commentingState: Int,

    @SerialName("comment_count")
    val commentCount: Int = 0,

    @SerialName("created_at")
    val createdAt: Long,

    @SerialName("expire_date")
    val expireDate: Long,

    @SerialName("result_date")
    val resultDate: Long


) {
    @Serializable
    data class Answers(
        val id: Long,
        val answers: List<Answer>
    )

    @Serializable
    data class Answer(
        val id: Long,
        val value: String
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Answer> = object : Parcelable.Creator<Answer> {
                override fun createFromParcel(parcel: Parcel): Answer {
                    // Reads a long and then a string, in the same order writeToParcel wrote them.
                    // The !! holds because value is a non-null String.
                    return Answer(parcel.readLong(), parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<Answer?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Changing this write order without changing createFromParcel would swap or corrupt
         * fields.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(id)
            parcel.writeString(value)
        }
    }

    @Serializable
    data class Source(
        val id: Long,
        val title: String?,
        val desc: String?,
        val pic: String?,
        val type: Int
    )

}
