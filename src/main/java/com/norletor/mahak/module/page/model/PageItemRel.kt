/*
 * Holds one page relation record for kotlinx.serialization and Android Parcel transport, and
 * writeToParcel and CREATOR must read and write the five fields in the same order.
 */
package com.norletor.mahak.module.page.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PageItemRel
(
    /** @property id page rel id */
    val id: Long,

    @SerialName("element_id")
    val elementId: Long,

    @SerialName("element_type")
    val elementType: Int,

    val type: Int,

    /** @property priority page rel priority */
    val priority: Int = 0
): Parcelable {

    override fun describeContents() = 0

    // The write order is id, elementId, elementType, type, priority, and createFromParcel reads in
    // exactly this sequence, so reordering either side corrupts every field after the change.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(elementId)
        dest.writeInt(elementType)
        dest.writeInt(type)
        dest.writeInt(priority)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PageItemRel> {
            override fun createFromParcel(parcel: Parcel) =
                PageItemRel(
                    id = parcel.readLong(),
                    elementId = parcel.readLong(),
                    elementType = parcel.readInt(),
                    type = parcel.readInt(),
                    priority = parcel.readInt()
                )

            // The array starts filled with nulls, which the parceling framework fills in as it
            // reads.
            override fun newArray(size: Int) = arrayOfNulls<PageItemRel>(size)
        }
    }
}
