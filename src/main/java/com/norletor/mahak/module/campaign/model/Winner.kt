/*
 * Holds one campaign winner as read from JSON through kotlinx.serialization, with the JSON keys
 * fixed by the @SerialName annotations rather than the property names. The nested User also
 * implements Parcelable by hand, so it can be passed through an Android Parcel. Its writeToParcel
 * and UserCreator must stay in step field for field.
 */
package com.norletor.mahak.module.campaign.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Winner(
    @SerialName("id")
    val id: Long,
    @SerialName("description")
    val description: String? = null,
    @SerialName("user")
    val user: User,
    @SerialName("work")
    val work: String? = null,
) {
    @Serializable
    data class User(
        @SerialName("user_id")
        val userId: Long,
        @SerialName("first_name")
        var firstName: String? = null,
        @SerialName("last_name")
        var lastName: String? = null,
        @SerialName("gender")
        var gender: Int = 0,
        @SerialName("avatar")
        var avatar: String? = null,
    ): Parcelable {

        /**
         * If both names are set, the result is "first last" with one space. If only one is set,
         * that name is returned alone, and if neither is set, the result is null.
         */
        val fullName: String?
            get() {
                return if (firstName != null) {
                    if (lastName != null) {
                        "$firstName $lastName"
                    } else {
                        firstName
                    }
                } else {
                    lastName
                }
            }


        /**
         * The order Long, String, String, Int, String must match the reads in createFromParcel
         * exactly. Reordering either side without the other shifts every later field.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(userId)
            dest.writeString(firstName)
            dest.writeString(lastName)
            dest.writeInt(gender)
            dest.writeString(avatar)
        }


        /**
         * Returning 0 declares that no special objects, such as file descriptors, are written.
         */
        override fun describeContents(): Int {
            return 0
        }

        class UserCreator : Parcelable.Creator<User> {
            override fun createFromParcel(parcel: Parcel): User {
                return User(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString())
            }

            override fun newArray(i: Int): Array<User?> {
                return arrayOfNulls(i)
            }
        }


        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<User> = UserCreator()
        }

    }
}
