/*
 * Serializable content model that adds type and commenting-state constants, a partial copy,
 * field-by-field equality and hashing, and a drawable lookup per content type. Equality and
 * hashing read the same set of inherited fields, and list fields are compared through listsDiffer.
 * The deletion flag is left out of serialization and of equality, so toggling it never changes
 * whether two items match.
 */
package com.norletor.mahak.model

import com.norletor.mahak.R
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import util.listsDiffer

@Serializable
open class Content : ContentBase() {

    override val itemType: Int = Action.CONTENT.id.toInt()

    /**
     * Transient keeps this out of kotlinx serialization, so a decoded instance always starts with
     * false.
     */
    @Transient
    var isDeleting: Boolean = false

    object Type {
        const val VIDEO = 1
        const val AUDIO = 2
        const val PDF = 3
        const val AUDIO_BOOK = 4
        const val IMAGE_BOOK = 5
        const val INTERACTIVE_BOOK = 6
        const val EPUB = 7
        const val BLOG = 8
        const val IMAGE = 9

        /**
         * BLOG and IMAGE are the only type constants left out of this list.
         */
        val DOWNLOADABLE_LIST = arrayOf(
                VIDEO,
                AUDIO,
                PDF,
                AUDIO_BOOK,
                IMAGE_BOOK,
                INTERACTIVE_BOOK,
                EPUB
        )
    }

    /**
     * True only for AUDIO or AUDIO_BOOK whose attachment's iE is 0; a null attachment yields false
     * because null never equals 0.
     */
    fun canFenraNia(): Boolean {
        return (type == Type.AUDIO_BOOK || type == Type.AUDIO) && attachment?.iE == 0
    }

    object CommentingState {
        const val OPEN = 0
        const val CLOSE = 1
        const val LOCK = 2
        const val CURRENTLY = 3
    }

    /**
     * Only id, title, desc, pic and createdAt are carried over, and every other field keeps a
     * fresh Content's defaults, so the copy equals its source only when those remaining fields
     * already hold defaults.
     */
    fun copy(): Content {
        val model = Content()
        model.id = this.id
        model.title = this.title
        model.desc = this.desc
        model.pic = this.pic
        model.createdAt = this.createdAt
        return model
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because runtime classes are compared, an instance of a subclass of this open class never
        // equals a plain Content, even with identical fields.
        if (javaClass != other?.javaClass) return false

        other as Content

        if (id != other.id) return false
        if (title != other.title) return false
        if (desc != other.desc) return false
        if (text != other.text) return false
        if (pic != other.pic) return false
        if (elementId != other.elementId) return false
        if (type != other.type) return false
        if (priority != other.priority) return false
        // hashCode treats a null list as empty, so equal objects hashing alike relies on
        // listsDiffer treating those two the same way.
        if (listsDiffer(authors, other.authors)) return false
        if (listsDiffer(attachments, other.attachments)) return false
        if (listsDiffer(tags, other.tags)) return false
        if (listsDiffer(banners, other.banners)) return false
        if (rate != other.rate) return false
        if (listsDiffer(intro, other.intro)) return false
        if (stream != other.stream) return false
        if (iLiked != other.iLiked) return false
        if (downloadCount != other.downloadCount) return false
        if (paintCount != other.paintCount) return false
        if (commentCount != other.commentCount) return false
        if (commentingState != other.commentingState) return false
        if (commentingExpire != other.commentingExpire) return false
        if (hasPainting != other.hasPainting) return false
        if (hasVoiceRecording != other.hasVoiceRecording) return false
        if (pricing != other.pricing) return false
        if (createdAt != other.createdAt) return false

        return true
    }

    override fun hashCode(): Int {
        // 31-multiplier chain; a null field contributes 0, a null list an empty one's hash.
        var result = id.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (pic?.hashCode() ?: 0)
        result = 31 * result + (elementId?.hashCode() ?: 0)
        result = 31 * result + type
        result = 31 * result + priority
        result = 31 * result + authors.orEmpty().hashCode()
        result = 31 * result + attachments.orEmpty().hashCode()
        result = 31 * result + tags.orEmpty().hashCode()
        result = 31 * result + banners.orEmpty().hashCode()
        result = 31 * result + (rate?.hashCode() ?: 0)
        result = 31 * result + intro.orEmpty().hashCode()
        result = 31 * result + (stream?.hashCode() ?: 0)
        result = 31 * result + (iLiked ?: 0)
        result = 31 * result + (downloadCount ?: 0)
        result = 31 * result + (paintCount ?: 0)
        result = 31 * result + (commentCount ?: 0)
        result = 31 * result + commentingState
        result = 31 * result + (commentingExpire?.hashCode() ?: 0)
        result = 31 * result + (hasPainting ?: 0)
        result = 31 * result + (hasVoiceRecording ?: 0)
        result = 31 * result + (pricing?.hashCode() ?: 0)
        result = 31 * result + createdAt.hashCode()
        return result
    }

    companion object {
        /**
         * AUDIO and AUDIO_BOOK share the music icon, and PDF, EPUB and IMAGE_BOOK share the book
         * icon; BLOG, IMAGE, INTERACTIVE_BOOK or any unknown value give 0, which Android treats as
         * no resource. For example, getTypeIcon(7) returns ic_vector_book.
         */
        fun getTypeIcon(type: Int): Int {
            return when (type) {
                Type.VIDEO -> {
                    R.drawable.ic_vector_play3
                }

                Type.AUDIO -> {
                    R.drawable.ic_vector_music
                }

                Type.PDF, Type.EPUB, Type.IMAGE_BOOK -> {
                    R.drawable.ic_vector_book
                }

                Type.AUDIO_BOOK -> {
                    R.drawable.ic_vector_music
                }

                else -> 0
            }
        }
    }
}
