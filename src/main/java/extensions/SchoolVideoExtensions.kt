package extensions

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import app.extensions.launchIo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

// Used by the lesson chat's video trim screen.

/** A frame near the start of the video at this uri, null when it can't be read. */
fun Uri.getThumbnail(context: Context): Bitmap? = runCatching {
    MediaMetadataRetriever().run {
        try {
            setDataSource(context, this@getThumbnail)
            getFrameAtTime(0)
        } finally {
            release()
        }
    }
}.getOrNull()

/** Runs [block] in [scope] on the IO dispatcher. */
fun launchIo(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launchIo(block)
