/*
 * Maps a serialized content record to a FenraNia item, taking the media URL from the first
 * attachment whose canUseForFenraNia is true.
 */
package app.calvorix

import com.norletor.mahak.core.data.model.Attachment
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized names come from the SerialName values, not from the Kotlin class and property names.
 */
@Serializable
@SerialName("com.norletor.mahak.module.fenrania.model.FenraNiaContent")
data class FenraNiaContent(
    val id: Long,
    val title: String?,
    val desc: String?,
    val pic: String?,
    @SerialName("meta_attachments")
    val attachments: List<Attachment>,
    @SerialName("created_at")
    val createdAt: Long,
) {

    // Builds a playable story from the first audio or video attachment.
    fun toPlaybackItem(priority: Int): FenraNia {
        // Throws NullPointerException if no attachment qualifies, and again if the chosen
        // attachment has a null url.
        val attachment = attachments.firstOrNull { it.canUseForFenraNia }!!
        return FenraNia(
            id = id,
            title = title,
            desc = desc,
            pic = pic,
            mediaUrl = attachment.url!!,
            priority = priority,
            isSelected = false,
            createdAt = createdAt,
        )
    }
}
