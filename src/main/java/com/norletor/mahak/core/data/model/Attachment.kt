/*
 * Serializable description of a file attachment, whose extension string decides which media or
 * document type it is. The boolean helpers read only ext and iE, and equals and hashCode work over
 * the same fields so that they stay consistent.
 */
package com.norletor.mahak.core.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Attachment(
    var name: String? = null,
    var ext: String? = null,
    var size: Int = 0,
    var length: Int = 0,
    var duration: String? = null,
    var width: Int = 0,
    var height: Int = 0,
    var thumb: String? = null,
    var url: String? = null,
    @SerialName("i_e")
    var iE : Int = 0
){
    /**
     * True only for mp3 or mp4, since it just combines isAudio and isVideo.
     */
    val canUseForFenraNia: Boolean
        get() = isAudio() || isVideo()

    fun isAudio(): Boolean {
        // The match is exact and case-sensitive, so an ext of "MP3" or null gives false; the other
        // type checks behave the same way.
        return ext == "mp3"
    }

    fun isEncrypted(): Boolean {
        // Any positive value read from the i_e key counts as encrypted; zero and negative values
        // do not, and zero is the default when the key is absent.
        return iE > 0
    }

    fun isEpub(): Boolean {
        return ext == "epub"
    }

    fun isImageBook(): Boolean {
        return ext == "zip"
    }

    fun isPdf(): Boolean {
        return ext == "pdf"
    }

    fun isVideo(): Boolean {
        return ext == "mp4"
    }

    // name and thumb are left out of equality and hashing
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Attachment

        if (ext != other.ext) return false
        if (size != other.size) return false
        if (length != other.length) return false
        if (duration != other.duration) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (url != other.url) return false
        return iE == other.iE
    }

    override fun hashCode(): Int {
        // Uses exactly the fields compared in equals, with each null field adding 0, so equal
        // attachments get equal hashes.
        var result = ext?.hashCode() ?: 0
        result = 31 * result + size
        result = 31 * result + length
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + iE
        return result
    }
}
