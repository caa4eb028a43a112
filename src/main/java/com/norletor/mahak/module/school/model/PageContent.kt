/*
 * Holds one page entry that is decoded from JSON with kotlinx.serialization and passed between
 * Android components as a Parcelable. The JSON key var fills itemType, and parent_id fills the
 * optional elementId. writeToParcel and CREATOR must write and read the six fields in exactly the
 * same order, or every field after a mismatch is read wrong.
 */
package com.norletor.mahak.module.school.model

import android.os.Parcel
import android.os.Parcelable
import com.norletor.mahak.core.data.model.SelectableItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PageContent(
    override var id: Long,
    override var title: String?,
    override var desc: String?,
    @SerialName("var")
    override var itemType: Int,
    override var pic: String?,
    @SerialName("parent_id")
    override var elementId: Long? = null
) : SelectableItem(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(desc)
        parcel.writeInt(itemType)
        parcel.writeString(pic)
        // A nullable Long has no direct Parcel form, so a 1 or 0 flag is written first. For
        // elementId = 42 the parcel holds 1 then 42; for null it holds only 0.
        if (elementId != null) {
            parcel.writeInt(1)
            parcel.writeLong(elementId!!)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Two pages are equal only when all six fields match, with a null counting as equal to another
     * null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PageContent) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (desc != other.desc) return false
        if (itemType != other.itemType) return false
        if (pic != other.pic) return false
        if (elementId != other.elementId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + itemType
        result = 31 * result + (pic?.hashCode() ?: 0)
        result = 31 * result + (elementId?.hashCode() ?: 0)
        return result
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PageContent> = object : Parcelable.Creator<PageContent> {
            override fun createFromParcel(parcel: Parcel): PageContent {
                return PageContent(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt()!=0) parcel.readLong() else null
                )
            }

            override fun newArray(size: Int): Array<PageContent?> {
                return arrayOfNulls(size)
            }
        }
    }

}
