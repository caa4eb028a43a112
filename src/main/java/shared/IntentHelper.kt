package shared

import android.content.Context
import app.config.AppConfig2
import java.io.File

// Used by ActivityCourse: opens a file with one of the app's own intent actions; hands on to
// AppConfig2.shareFile.
object IntentHelper {
    /** Opens [file] (typed [mime]) with the app's activity for [action]. */
    fun shareFile(context: Context, action: String, file: File, mime: String) =
        AppConfig2.instance.shareFile(context, action, file, mime)
}
