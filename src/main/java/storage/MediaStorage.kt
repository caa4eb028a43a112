package storage

import android.content.Context
import app.files.AppDirs
import java.io.File
import java.util.UUID

// Used by the video picker of the lesson chat.

object MediaStorage {
    /** A new, not yet written video file in the app's video folder. */
    fun newVideoFile(context: Context): File = File(AppDirs.videoDir(), "${UUID.randomUUID()}.mp4")
}
