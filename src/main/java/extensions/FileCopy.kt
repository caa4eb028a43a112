package extensions

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Copies the content behind this Uri (a gallery pick) into [file] off the main thread, then tells
 * [callback] on the main thread whether it worked.
 */
fun Uri.copyToFileAsync(activity: ComponentActivity, file: File, callback: (Boolean) -> Unit) {
    val uri = this
    activity.lifecycleScope.launch {
        val copied = withContext(Dispatchers.IO) {
            runCatching {
                file.parentFile?.mkdirs()
                activity.contentResolver.openInputStream(uri)!!.use { input ->
                    file.outputStream().use { input.copyTo(it) }
                }
                true
            }.getOrDefault(false)
        }
        callback(copied)
    }
}
