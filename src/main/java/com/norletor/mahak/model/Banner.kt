/*
 * Banner record that kotlinx.serialization builds from JSON and Android passes between components
 * as a Parcelable. writeToParcel and Creator.createFromParcel must handle the fields in the same
 * order, and hasData checks both action and pic.
 */
package com.norletor.mahak.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Banner(val id: Long = 0, var title: String? = null, var desc: String? = null, var pic: String? = null,
                  @SerialName("section_type")
                  var type: Int = Type.CONTENT,
                  @SerialName("act")
                  var action: String? = null):Parcelable {
    /**
     * Allowed values for type; a missing section_type key yields CONTENT.
     */
    object Type{
        const val CONTENT = 1
        const val CAMPAIGN = 2
        const val LESSON = 3
    }

    /**
     * Parcel reads back by position, so this order must match the constructor arguments read in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(desc)
        parcel.writeString(pic)
        parcel.writeInt(type)
        parcel.writeString(action)
    }

    /**
     * False when either action or pic is null or empty: pic set but action empty gives false.
     */
    fun hasData():Boolean{

        return !(action.isNullOrEmpty() || pic.isNullOrEmpty())
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Banner> {
        override fun createFromParcel(parcel: Parcel): Banner {
            return Banner(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Banner?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Banner> = Creator()
    }

}
