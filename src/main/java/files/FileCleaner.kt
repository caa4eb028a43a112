package files

import java.io.File

// Written for the school part from its caller ActivityLesson, which empties the cache
// folder when the lesson page closes.

object FileCleaner {
    /** Deletes what [dir] holds (files and folders), keeping [dir] itself. */
    fun clean(dir: File) {
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
