/*
 * Holds one notification record, mapped to JSON by kotlinx.serialization with userId left out as
 * @Transient, and parcelable for Android bundles; helpers turn its strings into a color int and a
 * Person.
 */
package com.norletor.mahak.model

import android.graphics.Color
import android.os.Parcelable
import androidx.core.app.Person
import androidx.core.graphics.drawable.IconCompat
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Parcelize
data class Notif(
    @SerialName("client_id")
    var clientId: Long,
    @SerialName("id")
    val serverId: Long,
    @Transient var userId: Long? = null,
    val title: String?,
    val desc: String?,
    val action: String?,
    val icon: String?,
    val pic: String?,
    val audio: String?,
    val color: String?,

    @SerialName("created_at")
    val createdAt: Long,
    var lang: String
) : Parcelable {
    /**
     * A null or malformed color makes parseColor throw; runCatching returns transparent (0)
     * instead.
     */
    fun getColorInt(): Int = runCatching { Color.parseColor(color) }.getOrDefault(Color.TRANSPARENT)

    fun toPerson(): Person {
        // A null title or desc prints as "null" in the name.
        val person = Person.Builder().setName("$title: $desc")
        icon?.let {
            person.setIcon(IconCompat.createWithContentUri(it))
        }
        return person.build()
    }
}
