/*
 * Wraps a file as a MediaAsset whose media type is worked out on first request and then cached: a
 * given type wins, otherwise it is resolved from the file, else a fallback is used.
 */
package app.media.asset

import app.media.type.MediaType
import java.io.File

class FileAsset(file: File, mediaType: MediaType? = null) : MediaAsset {
    private val _file = file
    private val _givenMediaType = mediaType
    private val _fileName: String? = null
    private lateinit var _mediaType: MediaType

    override suspend fun getMediaType(): MediaType {
        if (!::_mediaType.isInitialized) {
            _mediaType = _givenMediaType
                ?: MediaType.resolveMediaType(_file, _fileName)
                        ?: MediaType.fallbackMediaType()
        }
        return _mediaType
    }

    override fun toString() = "FileAsset(${_file.path})"
}
