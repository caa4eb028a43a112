package com.norletor.mahak.module.notification.model

import app.util.FileNames
import androidx.core.app.Person
import android.os.Parcel
import android.os.Parcelable
import androidx.core.graphics.drawable.IconCompat
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Entity
data class Notif(
    @SerialName("client_id")
    @PrimaryKey(autoGenerate = true) var clientId: Long,
    @SerialName("id")
    val serverId: Long,
    @Transient
    var userId: Long? = null,
    val title: String?,
    val desc: String?,
    val action: String?,
    val icon: String?,
    val pic: String?,
    val audio: String?,
    val color: String?,
    @SerialName("created_at")
    val createdAt: Long,
    var lang: String,
): Parcelable{

    /**
     * Passes color to FileNames.parseColor exactly as it is, even when null, with 0 as the
     * fallback.
     */
    val colorInt: Int
        get() = FileNames.parseColor(color, 0)

    /**
     * Takes the text before the first colon of action, so "force:open" and "force" both count,
     * while a null action or "forced:x" does not.
     */
    val isForce: Boolean
        get() = action?.split(":")?.firstOrNull() == "force"
    /** A "force" notification can't be dismissed. */
    val cancelable: Boolean
        get() = !isForce
    /**
     * The name joins title and desc with a colon; a null value is written as the text null.
     */
    fun toPerson(): Person{
        val builder = Person.Builder()
            .setName("$title: $desc")
        if(icon != null)
            // icon is used as a content URI string; without it the Person has no icon.
            builder.setIcon(IconCompat.createWithContentUri(icon));

        return builder.build()
    }
    companion object{
        @JvmField
        val CREATOR = ParcelCreator()
    }
    class ParcelCreator : Parcelable.Creator<Notif>{
        override fun createFromParcel(parcel: Parcel): Notif {
            // Reads in exactly the order writeToParcel writes, where a 0 flag means no userId long
            // follows. lang must have been written non-null, because !! throws otherwise.
            return Notif(
                parcel.readLong(),
                parcel.readLong(),
                if(parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Notif?> {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int {
        return 0
    }

    /**
     * userId is written as a presence flag and then its value: userId 7 becomes int 1 then long 7,
     * while null writes only int 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(clientId)
        dest.writeLong(serverId)
        if(userId == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1);
            dest.writeLong(userId!!);
        }
        dest.writeString(title)
        dest.writeString(desc)
        dest.writeString(action)
        dest.writeString(icon)
        dest.writeString(pic)
        dest.writeString(audio)
        dest.writeString(color)
        dest.writeLong(createdAt)
        dest.writeString(lang)
    }
}
