/*
 * Pairs a key with a file, its content type and a name, and compares and hashes parts by all four
 * values.
 */
package com.norletor.mahak.core.data.model

import java.io.File

data class FilePart(
    val key: String,
    val file: File,
    val contentType: String,
    val name: String = file.name
) {
    /**
     * Mixes the same four fields that equals checks, so any two equal parts always get the same
     * hash.
     */
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + file.hashCode()
        result = 31 * result + contentType.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FilePart) return false

        if (key != other.key) return false
        // File equality compares pathnames, not file contents.
        if (file != other.file) return false
        if (contentType != other.contentType) return false
        if (name != other.name) return false

        return true
    }
}
