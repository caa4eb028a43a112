/*
 * Classroom is a data model that is read from JSON through kotlinx.serialization, with snake_case
 * keys mapped by @SerialName, and passed between Android components as a Parcelable. The parcel
 * constructor must read fields in exactly the order writeToParcel writes them. Each nullable
 * nested object is preceded by an int flag of 0 or 1, and the tips list also carries a count.
 * equals and hashCode both cover all fifteen constructor properties, and canEdit turns
 * permissionType into an edit right.
 */
package com.norletor.mahak.model

import com.norletor.mahak.core.data.model.UserData
import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Classroom(
    @SerialName("page_id")
    val id: Long,
    var userId: Long = 0,
    val title: String? = null,
    val pic: String? = null,
    val desc: String? = null,
    val icon: String? = null,
    @SerialName("permition_type")
    val permissionType: Int,
    val teacher: UserData?,
    @SerialName("can_set_member")
    val canSetMember: Int = 0,
    @SerialName("read_only")
    val readOnly: Int = 0,
    val tips: List<Tip>?,
    @SerialName("class_id")
    val classId: Long,
    val priority: Int = 0,
    var pricing: Pricing? = null,
    var lang: String = ""
): Parcelable {
    /**
     * Reads must mirror writeToParcel field for field, because moving one read shifts every later
     * value. lang is read with !!, so a null string at the end of the parcel throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        if (parcel.readInt() == 0) {
            null
        } else {
            // Flag 1 means writeToParcel wrote the teacher inline with no class name, so it is
            // rebuilt straight through UserData.CREATOR.
            UserData.CREATOR.createFromParcel(parcel)
        },
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() == 0) {
            null
        } else {
            (0..<parcel.readInt()).map {
                Tip.CREATOR.createFromParcel(parcel)
            }
        },
        parcel.readLong(),
        parcel.readInt(),
        if (parcel.readInt() == 0) {
            null
        } else {
            Pricing.CREATOR.createFromParcel(parcel)
        },
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(userId)
        parcel.writeString(title)
        parcel.writeString(pic)
        parcel.writeString(desc)
        parcel.writeString(icon)
        parcel.writeInt(permissionType)
        // The 0 or 1 flag lets the reader tell null apart from a nested object.
        if (teacher == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            teacher.writeToParcel(parcel, flags)
        }
        parcel.writeInt(canSetMember)
        parcel.writeInt(readOnly)
        if (tips == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(tips.size)
            for (tip in tips) {
                tip.writeToParcel(parcel, flags)
            }
        }
        parcel.writeLong(classId)
        parcel.writeInt(priority)
        if (pricing == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // pricing is a var, so it cannot be smart-cast and a safe call is used here. The flag
            // 1 has already been written.
            pricing?.writeToParcel(parcel, flags)
        }
        parcel.writeString(lang)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Classroom

        if (id != other.id) return false
        if (userId != other.userId) return false
        if (title != other.title) return false
        if (pic != other.pic) return false
        if (desc != other.desc) return false
        if (icon != other.icon) return false
        if (permissionType != other.permissionType) return false
        if (teacher != other.teacher) return false
        if (canSetMember != other.canSetMember) return false
        if (readOnly != other.readOnly) return false
        if (tips != other.tips) return false
        if (classId != other.classId) return false
        if (priority != other.priority) return false
        if (pricing != other.pricing) return false
        if (lang != other.lang) return false

        return true
    }

    override fun hashCode(): Int {
        // Each field is folded in with multiplier 31, and null fields add 0. Equal objects per
        // equals therefore get equal hashes.
        var result = id.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (pic?.hashCode() ?: 0)
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + permissionType
        result = 31 * result + (teacher?.hashCode() ?: 0)
        result = 31 * result + canSetMember
        result = 31 * result + readOnly
        result = 31 * result + (tips?.hashCode() ?: 0)
        result = 31 * result + classId.hashCode()
        result = 31 * result + priority
        result = 31 * result + (pricing?.hashCode() ?: 0)
        result = 31 * result + lang.hashCode()
        return result
    }

    object Permission {
        const val MANAGER = 1
        const val TEACHER = 2
        const val STUDENT = 3
    }

    /**
     * This is true for permissionType 1 or 2 and false for 3 or any other value, such as 0.
     */
    fun getCanEdit(): Boolean = canEdit(permissionType)

    companion object {
        // @JvmField exposes CREATOR as the static field that Android looks up when it unparcels.
        @JvmField
        val CREATOR: Parcelable.Creator<Classroom> = object : Parcelable.Creator<Classroom> {
            override fun createFromParcel(parcel: Parcel): Classroom {
                return Classroom(parcel)
            }

            override fun newArray(size: Int): Array<Classroom?> {
                return arrayOfNulls(size)
            }
        }

        // Only MANAGER and TEACHER pass, and every other value, including unknown ones, is denied.
        fun canEdit(permitionType: Int) = (permitionType == Permission.MANAGER || permitionType == Permission.TEACHER)
    }
}
