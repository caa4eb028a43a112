/*
 * Describes one downloadable file, read by kotlinx.serialization, where the JSON key i_e fills iE.
 * Only the ext string drives the type checks, which need an exact lowercase match. getContentType
 * turns those checks into an integer code. Equality and hashing use the same fields and leave out
 * name and thumb.
 */
package com.norletor.mahak.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Attachment(
    var name: String? = null,
    var ext: String? = null, //mp4  mp3  zip  pdf  epub
    var size: Int = 0,
    var length: Int = 0,
    var duration: String? = null,
    var width: Int = 0,
    var height: Int = 0,
    var thumb: String? = null,
    var url: String? = null,
    @SerialName("i_e")
    var iE: Int = 0
) {
    override fun toString(): String {
        return "Attachment(name=$name, ext=$ext, size=$size, length=$length, duration=$duration, width=$width, height=$height, thumb=$thumb, url=$url, iE=$iE)"
    }

    /**
     * Name and thumb are skipped, so two attachments that differ only in those compare equal.
     * hashCode below hashes exactly the same fields, which keeps equals and hashCode consistent.
     */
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
        if (iE != other.iE) return false
        return true
    }

    override fun hashCode(): Int {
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

    /**
     * Any positive iE counts as encrypted. Zero, the default when i_e is absent, does not, and
     * neither do negative values.
     */
    fun isEncrypted(): Boolean {
        return iE > 0
    }

    fun isVideo(): Boolean {
        return ext != null && ext == "mp4"
    }

    fun isAudio(): Boolean {
        return ext != null && ext == "mp3"
    }

    fun isImageBook(): Boolean {
        return ext != null && ext == "zip"
    }

    fun isPdf(): Boolean {
        return ext != null && ext == "pdf"
    }

    fun isEpub(): Boolean {
        return ext != null && ext == "epub"
    }

    /**
     * The extensions are distinct, so at most one check matches. For example, ext "epub" gives 7,
     * while a null or unlisted ext such as "MP4" gives 0.
     */
    fun getContentType(): Int {
        return if (isVideo()) {
            1
        } else if (isAudio()) {
            2
        } else if (isEpub()) {
            7
        } else if (isPdf()) {
            3
        } else if (isImageBook()) {
            5
        } else {
            0
        }
    }

    /**
     * True only for ext "mp3" or "mp4".
     */
    val canUseForFenraNia: Boolean
        get() = isAudio() || isVideo()
}
