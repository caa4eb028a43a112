/*
 * Serializable banner record that also crosses Android Parcels through hand-written code, where
 * the nested Creator rebuilds what writeToParcel writes; the companion CREATOR exposes it as the
 * static field Parcelable requires.
 */
package com.norletor.mahak.core.data.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Banner(
    val id : Long = 0,
    var title : String? = null,
    var desc : String? = null,
    var pic : String? = null,
    @SerialName("section_type")
    var type : Int = 1,
    @SerialName("act")
    var action : String? = null,
)
    : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes id, title, desc, pic, type, action; createFromParcel reads them back in this exact
     * order, so change both together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(this.id)
        dest.writeString(this.title)
        dest.writeString(this.desc)
        dest.writeString(this.pic)
        dest.writeInt(this.type)
        dest.writeString(this.action)
    }

    /**
     * True only when both action and pic are non-null and non-empty.
     */
    fun hasData(): Boolean {
        return !this.action.isNullOrEmpty() && !this.pic.isNullOrEmpty()
    }

    /**
     * Values for type; its default of 1 is CONTENT.
     */
    object Type {
        const val CONTENT = 1
        const val CAMPAIGN = 2
        const val LESSON = 3
    }

    class Creator : Parcelable.Creator<Banner> {
        override fun createFromParcel(parcel: Parcel): Banner {
            val id = parcel.readLong()
            val title = parcel.readString()
            val desc = parcel.readString()
            val pic = parcel.readString()
            val type = parcel.readInt()
            val action = parcel.readString()

            return Banner(id, title, desc, pic, type, action)
        }

        override fun newArray(size: Int): Array<Banner?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a plain static field, as Android's Parcelable lookup expects.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Banner> = Creator()
    }
}
