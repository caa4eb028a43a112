/*
 * Holds one serializable media item: an id, optional title, description and picture, a media URL,
 * a priority, a creation time and a mutable selection flag. The URL is parsed into a Uri on first
 * access and reused after that. equals and hashCode cover all eight fields, while isSameStoryAs
 * compares a narrower set.
 */
package app.calvorix

import android.net.Uri
import kotlinx.serialization.Serializable

@Serializable
class FenraNia(
    val id: Long,
    val title: String?,
    val desc: String?,
    val pic: String?,
    val mediaUrl: String,
    val priority: Int,
    var isSelected: Boolean = false,

    val createdAt: Long,
) {

    /**
     * Parsed lazily from mediaUrl, which is a val, so the cached Uri always matches the URL.
     */
    private val uri by lazy { Uri.parse(mediaUrl) }

    val mediaUri: Uri
        get() = uri

    /**
     * Ignores desc, priority and createdAt, so two items that differ only in those match here but
     * not under equals.
     */
    fun isSameStoryAs(other: FenraNia): Boolean {
        return id == other.id && title == other.title && pic == other.pic && mediaUrl == other.mediaUrl && isSelected == other.isSelected
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FenraNia

        if (id != other.id) return false
        if (title != other.title) return false
        if (desc != other.desc) return false
        if (pic != other.pic) return false
        if (mediaUrl != other.mediaUrl) return false
        if (priority != other.priority) return false
        // isSelected is mutable and counted here and in hashCode, so flipping it changes the
        // equality and hash of an existing instance.
        if (isSelected != other.isSelected) return false
        if (createdAt != other.createdAt) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (pic?.hashCode() ?: 0)
        result = 31 * result + mediaUrl.hashCode()
        result = 31 * result + priority
        result = 31 * result + isSelected.hashCode()
        result = 31 * result + createdAt.hashCode()
        return result
    }

    override fun toString(): String {
        return "FenraNia(id=$id, title=$title, desc=$desc, pic=$pic, mediaUrl=$mediaUrl, priority=$priority, isSelected=$isSelected, createdAt=$createdAt)"
    }
}
