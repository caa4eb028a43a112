/*
 * Models a page item that kotlinx.serialization reads and writes and that Android can pass in a
 * Parcel. writeToParcel and Creator.createFromParcel must handle the fields in the same order. The
 * nullable parent id travels as an int flag, followed by the value only when it is present.
 */
package com.norletor.mahak.model

import com.norletor.mahak.core.data.model.SelectableItem
import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In serialized data, itemType is keyed "var" and elementId is keyed "parent_id".
 */
@Serializable
data class PageContent(
    override var id: Long,
    override var title: String?,
    override var desc: String?,
    @SerialName("var") override var itemType: Int,
    override var pic: String?,
    @SerialName("parent_id") override var elementId: Long? = null
): SelectableItem(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This order must match the constructor arguments in createFromParcel, or values land in
        // the wrong fields.
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(desc)
        parcel.writeInt(itemType)
        parcel.writeString(pic)
        // A leading flag marks whether the optional parent id follows
        if (elementId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For example, elementId 42 writes 1 then 42, while null writes only 0.
            parcel.writeLong(elementId!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PageContent> = Creator()
    }

    class Creator : Parcelable.Creator<PageContent> {
        override fun createFromParcel(parcel: Parcel): PageContent {
            return PageContent(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<PageContent?> {
            return arrayOfNulls(size)
        }
    }
}
