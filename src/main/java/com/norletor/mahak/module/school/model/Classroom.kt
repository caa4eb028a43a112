/*
 * Describes one classroom page and its teacher as decoded by kotlinx.serialization, where the
 * SerialName keys map the JSON field names, and lets both pass between Android components as
 * Parcelables. Classroom.writeToParcel and CREATOR.createFromParcel must handle the same fields in
 * the same order, and int flags mark whether the nullable teacher and tips follow. The nested
 * Teacher writes only its own fields, and its CREATOR reads them back from the middle of a
 * Classroom parcel. equals and hashCode go field by field over every constructor property.
 */
package com.norletor.mahak.module.school.model

import android.os.Parcel
import android.os.Parcelable
import com.norletor.mahak.model.Pricing
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import util.listsDiffer

@Serializable
class Classroom(
    @SerialName("page_id")
    val id: Long,
    var userId: Long = 0,
    val title: String? = null,
    val pic: String? = null,
    val desc: String? = null,
    val icon: String? = null,
    @SerialName("permition_type")
    val permissionType: Int,
    val teacher: Teacher?,
    @SerialName("can_set_member")
    val canSetMember: Int = 0,
    @SerialName("read_only")
    val readOnly: Int = 0,
    val tips: List<SchoolTip>?,
    @SerialName("class_id")
    val classId: Long,
    val priority: Int = 0,
    val pricing: Pricing? = null,
    var lang: String = ""
) : Parcelable{

    /**
     * True only for permission types 1 and 2; it delegates to the companion's isSharedPermission
     * so a raw type can also be tested without an instance.
     */
    val isShared: Boolean
        get() = isSharedPermission(permissionType)

    @Serializable
    class Teacher(
        @SerialName("user_id")
        val userId: Long,
        @SerialName("first_name")
        val firstName: String? = null,
        @SerialName("last_name")
        val lastName: String? = null,
        val gender: Int = 0,
        val avatar: String? = null

    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        // Writes fields in exactly the order Teacher.CREATOR reads them; a null name or avatar is
        // written as a null string and read back as null. No presence flag is written here,
        // because the enclosing Classroom writes it.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(userId)
            dest.writeString(firstName)
            dest.writeString(lastName)
            dest.writeInt(gender)
            dest.writeString(avatar)
        }


        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Classroom.Teacher) return false

            if (userId != other.userId) return false
            if (firstName != other.firstName) return false
            if (lastName != other.lastName) return false
            if (gender != other.gender) return false
            if (avatar != other.avatar) return false

            return true
        }

        override fun hashCode(): Int {
            // Folds the same fields equals compares, multiplying by 31 at each step; a null string
            // adds 0 and the Int gender is added as is.
            var result = userId.hashCode()
            result = 31 * result + (firstName?.hashCode() ?: 0)
            result = 31 * result + (lastName?.hashCode() ?: 0)
            result = 31 * result + gender
            result = 31 * result + (avatar?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Teacher(userId=$userId, firstName=$firstName, lastName=$lastName, gender=$gender, avatar=$avatar)"
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Teacher> = object : Parcelable.Creator<Teacher> {
                // Reads in writeToParcel order: a long, two strings, an int, then a string.
                override fun createFromParcel(parcel: Parcel): Teacher {
                    return Teacher(
                        parcel.readLong(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<Teacher?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Classroom> = object : Parcelable.Creator<Classroom> {

            override fun createFromParcel(parcel: Parcel): Classroom {
                val id = parcel.readLong()
                val userId = parcel.readLong()
                val title = parcel.readString()
                val pic = parcel.readString()
                val desc = parcel.readString()
                val icon = parcel.readString()
                val permissionType = parcel.readInt()

                // A non-zero flag means writeToParcel wrote a Teacher next; zero means teacher was
                // null and nothing more was written for it.
                val teacher = if (parcel.readInt() != 0) {
                    Teacher.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
                val canSetMember = parcel.readInt()
                val readOnly = parcel.readInt()

                // Tips are stored as a flag, a count, then that many tips, so two tips give 1, 2,
                // tip, tip. A flag of 0 yields null rather than an empty list, which keeps null
                // and empty distinct.
                val tips = if (parcel.readInt() != 0) {
                    val n = parcel.readInt()
                    ArrayList<SchoolTip>(n).apply {
                        for (i in 0 until n)
                            add(SchoolTip.CREATOR.createFromParcel(parcel))
                    }
                } else {
                    null
                }

                val classId = parcel.readLong()
                val priority = parcel.readInt()
                // This class's loader is passed so the stored Pricing class name can be resolved
                // while unparceling.
                val pricing = parcel.readParcelable<Pricing>(Classroom::class.java.classLoader)

                // writeToParcel always writes the non-null lang, so a parcel it produced gives a
                // non-null string here; the !! throws if the parcel holds null at this position.
                val lang = parcel.readString()!!

                return Classroom(
                    id,
                    userId,
                    title,
                    pic,
                    desc,
                    icon,
                    permissionType,
                    teacher,
                    canSetMember,
                    readOnly,
                    tips,
                    classId,
                    priority,
                    pricing,
                    lang
                )
            }

            override fun newArray(size: Int): Array<Classroom?> {
                return arrayOfNulls(size)
            }
        }

        fun isSharedPermission(type: Int): Boolean {
            // Every other value, including 0, counts as not shared.
            return type == 1 || type == 2
        }

    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class check means only another Classroom can compare equal.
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
        // Tips are compared through listsDiffer, not plain list equality.
        if (listsDiffer(tips, other.tips)) return false
        if (classId != other.classId) return false
        if (priority != other.priority) return false
        if (pricing != other.pricing) return false
        if (lang != other.lang) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same 31-multiplier fold as Teacher.hashCode over all fields; each null field
        // contributes 0.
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

    override fun toString(): String {
        return "Classroom(id=$id, userId=$userId, title=$title, pic=$pic, desc=$desc, icon=$icon, permissionType=$permissionType, teacher=$teacher, canSetMember=$canSetMember, readOnly=$readOnly, tips=$tips, classId=$classId, priority=$priority, pricing=$pricing, lang=$lang)"
    }

    /**
     * 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(userId)
        dest.writeString(title)
        dest.writeString(pic)
        dest.writeString(desc)
        dest.writeString(icon)
        dest.writeInt(permissionType)
        // Writes the presence flag that createFromParcel checks before it reads a Teacher.
        if (teacher == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            teacher.writeToParcel(dest, flags)
        }
        dest.writeInt(canSetMember)
        dest.writeInt(readOnly)

        if (tips == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size is written before the items so the reader can presize its list and knows
            // how many tips to read.
            dest.writeInt(tips.size)
            tips.forEach {
                it.writeToParcel(dest, flags)
            }
        }

        dest.writeLong(classId)
        dest.writeInt(priority)
        // writeParcelable stores the Pricing together with its class name, which is why the reader
        // needs a class loader; a null pricing is written as null and read back as null.
        dest.writeParcelable(pricing, flags)
        dest.writeString(lang)
    }
}
