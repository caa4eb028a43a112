/*
 * Downloads a URI through the player's data source into the app's video directory, then publishes
 * the file to the shared Movies collection. Queueing media items and opening the full-screen video
 * dialog are thin helpers. The download loop runs in an IO-dispatched scope and updates a progress
 * dialog through withMainContext. After a successful download it calls saveVideoToMovies from
 * withMainContext, and that function's callback dismisses the dialog and reports the final result.
 */
package app.media3

import app.log.AppLogger
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSpec
import app.config.ResourceIds
import app.extensions.launchMain
import app.extensions.withMainContext
import app.storage4.AppDirectories
import app.ui.dialog.ProgressDialog
import com.norletor.mahak.component.player.ui.view.video.FullScreenPlayerDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import media.player.PlayerHolder
import media.player.PlayerManager
import media.player.PlayerManager.PlaybackOptions
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

fun Context.enqueueMediaItems(
    mediaItems: List<MediaItem>,
    config: PlaybackOptions
) {
    PlayerManager.instance.apply {
        // Passes enqueue a new list built by toList rather than the caller's list object.
        enqueue( mediaItems.toList(), config)
    }
}

fun Context.showVideoDialog(init: (FullScreenPlayerDialog.DialogOptions) -> Unit) {
    // The init lambda is passed to the dialog's constructor before show is called.
    FullScreenPlayerDialog(this,init).show()
}

fun Context.downloadToFile(uri: Uri,fileName:String,mimeType: String,callback: (Boolean) -> Unit){
    val progressDialog = ProgressDialog(this)
    launchMain(CoroutineScope(Dispatchers.IO)) {
        val dataSource = PlayerHolder.dataSourceFactory().createDataSource()
        // An existing file with this name in videoDir is overwritten by the FileOutputStream
        // below.
        val file = File(AppDirectories.INSTANCE.videoDir, fileName)
        try {
        val dataSpec = DataSpec(uri)
        // open returns the total length used for the progress fraction; a length below the
        // threshold, including a negative unknown length, disables progress.
        val dataSourceLength = dataSource.open(dataSpec)
        FileOutputStream(file).use { outputStream ->
        AppLogger.f("total size:"+dataSourceLength)
        val buffer = ByteArray(1024)
        var bytesRead = 0
        var total: Long = 0
        var percentRead = ""
        val mininumByte = 2048 * 1024;//Progress is only shown for videos of at least 2 MB
        var videoFraction = 0f
        // The loop ends when read returns -1, the end-of-input result.
        while (dataSource.read(buffer, 0, buffer.size).also { bytesRead = it } != -1) {
            outputStream.write(buffer, 0, bytesRead)
            // Small downloads are still written in full but skip progress counting and dialog
            // updates.
            if(dataSourceLength<mininumByte)continue
            total += bytesRead

            // For example, 1,048,576 bytes read of 4,194,304 gives 0.25.
            videoFraction = total.toFloat() / dataSourceLength
            val strPercentRead: String = String.format("%.2f", videoFraction)
            // Two decimal places mean the dialog is updated at most about once per percent of
            // progress, not once per 1 KB chunk.
            if(percentRead==strPercentRead)continue
            percentRead = strPercentRead
            AppLogger.f("Percent read: $percentRead")

            withMainContext {
                // The dialog is shown lazily on the first progress update, so small downloads
                // never display it.
                if (progressDialog.isShowing== false) {
                    progressDialog.show()
                    progressDialog.setCancelable(false)
                    progressDialog.setIndeterminate(false)
                    progressDialog.setProgress(ResourceIds.video_downloading)
                }
                progressDialog.setProgressFraction(videoFraction)
            }
        }
        }
        } catch (e: Exception) {
            withMainContext {
                if (progressDialog.isShowing== true) progressDialog.dismiss()
                callback(false)
            }
            // Returning here skips saving, while the finally block still closes the data source.
            return@launchMain
        } finally {
            dataSource.close()
        }
        withMainContext {
            //Now save to display
            saveVideoToMovies(file,mimeType){ success ->
                if (progressDialog.isShowing== true) progressDialog.dismiss()
                callback(success)
            }
        }
    }
}
/**
 * On Android Q and later the video is inserted through MediaStore; on older versions it is copied
 * straight into the public Movies directory under the same file name.
 */
fun Context.saveVideoToMovies(video: File,mimeType: String, callback: (Boolean) -> Unit) {

    // Add a media item that other apps shouldn't see until the item is
    // fully written to the media store.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val resolver = contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Video.Media.DISPLAY_NAME, video.name)
            put(MediaStore.Video.Media.MIME_TYPE, mimeType)
            put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
            put(MediaStore.Video.Media.IS_PENDING, 1)
        }
        // A null insert result ends the call with false before any bytes are copied.
        val videoUri = resolver.insert(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values) ?: run {
            callback(false)
            return
        }
        resolver.openOutputStream(videoUri)?.also { wr->
            launchMain(CoroutineScope(Dispatchers.IO)) {
                val inputStream: InputStream = video.inputStream()
                // copyTo returns the number of bytes copied, so an empty source file reports
                // false.
                val done = inputStream.use { wr.use { out -> it.copyTo(out) } }>0//Ok done
                withMainContext {
                    values.clear()
                    // Clearing IS_PENDING after the copy makes the finished item visible to other
                    // apps.
                    values.put(MediaStore.Video.Media.IS_PENDING, 0)
                    resolver.update(videoUri, values, null, null)
                    callback(done)
                }
            }
        }?:run{
            callback(false)
        }
    } else {
        val targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString()
        val targetFile = File( targetPath, video.name)
        // The output file is created on the calling thread, before the copy is launched in the IO
        // scope.
        val stream = FileOutputStream(targetFile)
        launchMain(CoroutineScope(Dispatchers.IO)) {
            val inputStream: InputStream = video.inputStream()
            val IsSavedCompleted: Boolean = inputStream.use { stream.use { out -> it.copyTo(out) } }>0//Ok done
            withMainContext {
                callback(IsSavedCompleted)
            }
        }
    }
}
