package files

import java.io.File

// Used by ActivityLesson, which empties the cache folder when the lesson page closes.

object FileCleaner {
    /** Deletes what [dir] holds (files and folders), keeping [dir] itself. */
    fun clean(dir: File) {
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
