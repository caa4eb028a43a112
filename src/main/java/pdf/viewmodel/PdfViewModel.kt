/*
 * Prepares a local copy of a PDF given by URI and records reading progress. Construction starts an
 * IO coroutine that copies the URI into the cache and loads the saved PdfReadState keyed by the
 * URI string. For encrypted input it then decrypts into the cache directory before posting the
 * file to a LiveData. On any failure it posts null instead. observeCommands delivers that value,
 * saveStudyState stores page and progress under the same key, and onCleared removes the decrypted
 * copy.
 */
package pdf.viewmodel

import android.app.Application
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config.AppConfig2
import app.helper.AesCipher
import app.extensions.copyToCache
import app.extensions.launchIoInLifecycleScope
import app.extensions.viewModelFor
import app.pdf.state.PdfReadState
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.PdfDatabaseProvider
import com.norletor.mahak.core.data.db.user.UserRepository
import timber.log.Timber
import java.io.File
import kotlin.math.max

class PdfViewModel(
    val application: Application,
    private val encrypted: Boolean,
    private val uri: Uri
) : ViewModel() {

    companion object {
        fun obtain(activity: FragmentActivity, encrypted: Boolean, uri: Uri): PdfViewModel {
            return activity.viewModelFor(PdfViewModel::class, ProducerViewModelFactory {
                PdfViewModel(activity.application, encrypted, uri)
            })
        }
    }

    /**
     * Keeps stored progress from going down: with the field at 0.6, a new value of 0.4 yields 0.6.
     */
    private fun coerceProgress(newValue: Float): Float {
        return max(progress, newValue)
    }

    var lastState: PdfReadState? = null

    private var progress = 0f
    private var studiedPageCount: Int = 0

    private val userRepository = UserRepository.instance.getUserDataList()
    /**
     * Declared after lastState and progress, so their initializers run first and cannot overwrite
     * the values this coroutine assigns.
     */
    private val fileLiveData = createFileLiveData()

    private fun createFileLiveData(): LiveData<File?> = MutableLiveData<File?>().apply {
        this@PdfViewModel.launchIoInLifecycleScope {
            Timber.d("pdf uri:$uri")
            val srcFile = uri.copyToCache(application)
            if (srcFile == null) {
                postValue(null)
                return@launchIoInLifecycleScope
            }

            // The URI string serves both as the database key for the reading state and as the name
            // of the decrypted file in the cache.
            val filename = uri.toString()

            lastState = PdfDatabaseProvider.INSTANCE.queryByKey(filename) as PdfReadState?
            progress = lastState?.progress ?: 0f

            if (encrypted) {
                Timber.d("pdf file is encrypted")
                val cacheDir: File = AppConfig2.context.externalCacheDir ?: AppConfig2.context.cacheDir
                val dstFile = File(cacheDir, filename)
                val cacheRoot = cacheDir.canonicalFile
                // The URI string may contain separators, so the resolved path must lie strictly
                // inside the cache directory. A path equal to the directory itself also fails,
                // because a trailing separator is required.
                if (!dstFile.canonicalPath.startsWith(cacheRoot.path + File.separator)) {
                    postValue(null)
                    return@launchIoInLifecycleScope
                }
                // Removes any earlier decrypted copy before a new one is written.
                dstFile.delete()
                val result = AesCipher.decryptFileDefault(AesCipher.instance,
                    AppConfig2.secretKey.toByteArray(),
                    srcFile,
                    dstFile, null, 8, null
                )
                postValue(if (result) dstFile else null)
            } else {
                postValue(srcFile)
            }
        }
    }


    override fun onCleared() {
        Timber.d("studied page count:$studiedPageCount")
        super.onCleared()
        // The value is null if decryption failed or has not been posted yet, and in that case
        // nothing is deleted.
        if (encrypted) fileLiveData.value?.delete()//delete decrypted file
    }


    fun incrementStudiedPageCount() {
        studiedPageCount++
    }

    fun saveStudyState(pageNumber: Int, progress: Float) {
        // The progress parameter shadows the field, and coerceProgress reads the field. The field
        // is updated here, so every save compares against the highest value held so far.
        val newProgress = coerceProgress(progress)
        this.progress = newProgress
        val key = uri.toString()
        val state = PdfReadState(key, pageNumber, newProgress)

        launchIoInLifecycleScope {
            PdfDatabaseProvider.INSTANCE.insertItem(state)
        }
    }

    fun observeCommands(lifecycleOwner: LifecycleOwner, command: (File?) -> Unit) {
        fileLiveData.observe(lifecycleOwner) { file ->
            command(file)
        }
    }

}
