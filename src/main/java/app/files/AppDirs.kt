package app.files

import app.media.BaseMediaDirs
import java.io.File

/** Folders of the media the self exam downloads (school part), under the app's cache directory. */
object AppDirs : BaseMediaDirs() {
    fun audioDir(): File = prepareDir(File(baseDir(), "audio"))
    fun videoDir(): File = prepareDir(File(baseDir(), "video"))
}
