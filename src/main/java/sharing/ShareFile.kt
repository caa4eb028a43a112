package sharing

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import app.config.AppConfig2
import java.io.File

// Sharing a file with other apps, as the gallery calls it.

/** Offers [file] (of [mimeType], titled [title]) to the apps that take it, through the app's file provider. */
fun shareFile(file: File, context: Context, mimeType: String, title: String) {
    if (!file.exists()) return
    val uri = FileProvider.getUriForFile(context, AppConfig2.instance.fileProviderAuthority, file)
    val intent = Intent(Intent.ACTION_SEND)
        .setType(mimeType)
        .putExtra(Intent.EXTRA_TITLE, title)
        .putExtra(Intent.EXTRA_STREAM, uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    context.startActivity(Intent.createChooser(intent, title))
}
