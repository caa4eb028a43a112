// Stands in for Readium's publication container (org.readium.r2.streamer.container), which no
// registry here serves. Written from the calls this project makes; only the members it uses.
package org.readium.r2.streamer.container

import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import java.util.zip.ZipFile
import org.readium.r2.shared.RootFile

/** The files of a publication. */
interface Container {
    val rootFile: RootFile

    /** The bytes of the file at [relativePath] (a path inside the publication), null when absent. */
    fun data(relativePath: String): ByteArray?

    fun dataInputStream(relativePath: String): InputStream? = data(relativePath)?.let(::ByteArrayInputStream)
}

/** A publication packed in a ZIP file (EPUB's OCF container). */
class ArchiveContainer(path: String, mimetype: String) : Container {
    override val rootFile = RootFile(path, "", mimetype)
    private val file = File(path)

    override fun data(relativePath: String): ByteArray? {
        val name = relativePath.removePrefix("/")
        return runCatching {
            ZipFile(file).use { zip ->
                val entry = zip.getEntry(name) ?: return null
                zip.getInputStream(entry).use { it.readBytes() }
            }
        }.getOrNull()
    }
}
