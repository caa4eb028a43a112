package app.util

import android.graphics.Color
import java.security.MessageDigest

/**
 * Local file names for remote files. One URL always maps to one name, whichever helper derives
 * it: the name is the MD5 of the URL without its query and fragment, plus the extension of the
 * URL's last path segment when it has one, e.g. ".../b.pdf?t=1" gives "<32 hex digits>.pdf".
 */
object FileNames {

    /** Hands the stored value back unchanged: no string is recovered here. */
    @JvmStatic
    fun decode(value: String, mode: Int): String = value

    /** Stable key of a URL (MD5 in lower-case hex); the query and fragment are not part of it. */
    @JvmStatic
    fun key(url: String): String =
        MessageDigest.getInstance("MD5").digest(strip(url).toByteArray()).joinToString("") { "%02x".format(it) }

    @JvmStatic
    fun fromUrl(url: String): String {
        val segment = strip(url).substringAfterLast('/')
        val ext = segment.substringAfterLast('.', "")
        return if (ext.isEmpty() || ext.length == segment.length - 1) key(url) else key(url) + "." + ext.lowercase()
    }

    @JvmStatic fun nameFromUrl(url: String): String = fromUrl(url)
    @JvmStatic fun fromUri(uri: String): String = fromUrl(uri)
    @JvmStatic fun fileName(url: String): String = fromUrl(url)
    @JvmStatic fun fileNameOf(url: String): String = fromUrl(url)
    @JvmStatic fun forUrl(url: String): String = fromUrl(url)
    @JvmStatic fun toFileName(url: String): String = key(url)
    @JvmStatic fun hash(value: String): String = key(value)

    /** "#RRGGBB" or "#AARRGGBB" as a colour int; a missing or malformed value gives [default]. */
    @JvmStatic
    @JvmOverloads
    fun parseColor(color: String?, default: Int = 0): Int =
        if (color.isNullOrBlank()) default else runCatching { Color.parseColor(color) }.getOrDefault(default)

    private fun strip(url: String) = url.substringBefore('#').substringBefore('?')
}
