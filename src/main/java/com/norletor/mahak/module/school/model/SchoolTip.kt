/*
 * Carries a school tip, which is a question and answer with an optional icon and picture. It is
 * decoded from JSON and passed across Android components as a Parcelable. The JSON key created_at
 * fills createdAt, and lang may be absent from the input because it has a default.
 * createFromParcel reads in the order writeToParcel writes, so any new field must be added to both
 * at the same position.
 */
package com.norletor.mahak.module.school.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SchoolTip(
    val id: Long,
    val icon: String? = null,
    val pic: String? = null,
    val question: String? = null,
    val answer: String? = null,
    @SerialName("created_at")
    val createdAt: Long,
    var lang :String = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(icon)
        parcel.writeString(pic)
        parcel.writeString(question)
        parcel.writeString(answer)
        parcel.writeLong(createdAt)
        // lang is non-null, so the string written here is never null, and the !! on the read side
        // depends on that.
        parcel.writeString(lang)
    }

    // lang is left out of equality and hashing
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass instead of using is means only objects of exactly this class can be
        // equal.
        if (javaClass != other?.javaClass) return false

        other as SchoolTip

        if (id != other.id) return false
        if (icon != other.icon) return false
        if (pic != other.pic) return false
        if (question != other.question) return false
        if (answer != other.answer) return false
        return createdAt == other.createdAt
    }

    /**
     * Mixes in the same fields that equals compares, so equal tips always produce the same hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (pic?.hashCode() ?: 0)
        result = 31 * result + (question?.hashCode() ?: 0)
        result = 31 * result + (answer?.hashCode() ?: 0)
        result = 31 * result + createdAt.hashCode()
        return result
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SchoolTip> = object : Parcelable.Creator<SchoolTip> {
            override fun createFromParcel(parcel: Parcel): SchoolTip {
                return SchoolTip(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<SchoolTip?> {
                return arrayOfNulls(size)
            }
        }
    }
}
