/*
 * Runs file uploads as coroutine jobs keyed by a hash of the target uri plus the first file name,
 * or the first form value when there are no files. Concurrent requests for the same key share one
 * job. enqueue either attaches a listener to the cached job or creates, caches and starts a new
 * one. The job calls the upload gateway in resumable or standard mode, and gateway callbacks are
 * forwarded to every listener on the main dispatcher. On finish, any returned JSON is decoded into
 * a message and written to the messenger repository. Listeners are then notified, the cache entry
 * is removed and the listener list is cleared.
 */
package app.drawing

import app.extensions.launchIo
import app.extensions.launchMainCoroutine
import app.extensions.withMainContext
import app.files.FileNames
import app.log.AppLogger
import app.network.ApiConfig
import app.upload.gateway.UploadGateway
import com.norletor.mahak.core.data.model.FilePart
import com.norletor.mahak.model.UploadCallback
import com.norletor.mahak.module.messenger.data.db.MessengerRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import messenger.model.Message2
import kotlin.coroutines.CoroutineContext

internal class UploadJob private constructor(
    private val uploadId : Long,
    val key: String,
    private val uri: String,
    private val files: List<FilePart>,
    private val form: Map<String, String>,
    private val resumable: Boolean,
    listener: UploadListener,
) : CoroutineScope {

    private var job: Deferred<*>? = null

    companion object {
        /**
         * Maps the hashed key to its running job; an entry lives from enqueue until finish removes
         * it.
         */
        private val cache by lazy {
            HashMap<String, UploadJob>()
        }

        // One job per upload key; later callers only attach their listener to the running job.
        fun enqueue(
            uploadId: Long,
            uri: String,
            files: List<FilePart>,
            form: Map<String, String>,
            resumable: Boolean,
            callback: UploadListener
        ) {
            synchronized(UploadJob::class.java) {
                // When files is empty the key uses form.values.first(), so an empty form with no
                // files throws NoSuchElementException here.
                val hash = FileNames.hash(uri + (if (files.isEmpty()) form.values.first() else files.first().name))
                cache[hash]?.addListener(callback) ?: UploadJob(
                    uploadId,
                    hash,
                    uri,
                    files,
                    form,
                    resumable,
                    callback
                ).also {
                    cache[hash] = it
                    it.start()
                }
            }
        }
    }

    enum class UploadState {
        PENDING, STARTED, CANCELLED, FINISHED
    }
    interface UploadListener {
        fun onUploadStarted()
        fun onUploadProgress(progress: Float)
        fun onUploadFinished2(success: Boolean, message: String?)
        fun onUploadPending()
    }

    private val listeners = ArrayList<UploadListener>()

    private var status: UploadState = UploadState.PENDING

    fun addListener(callback: UploadListener) {
        // A listener already present (by equals) is not added twice, so it gets each event once.
        if (listeners.contains(callback)) return
        listeners.add(callback)
    }

    fun start() {
        launchMainCoroutine {
            // The async body runs on this job's Dispatchers.Default context, while the surrounding
            // coroutine is launched on the main thread and only joins it.
            job = async {
                // Any exception from the gateway is caught here and turned into finish(false), so
                // listeners still receive a finished event.
                runCatching {
                    if (resumable) uploadResumable() else uploadStandard()
                }.onFailure { e ->
                    AppLogger.logError("download error: ", e)
                    withMainContext {
                        finish(false)
                    }
                }
            }
            job?.join()
        }
    }

    private suspend fun uploadResumable() {
        UploadGateway.instance.uploadFiles(
            uri,
            files,
            form,
            object : UploadCallback {
                override fun onUploadFinished(
                    success: Boolean,
                    message: String?,
                    json: JsonObject?,
                ) {
                    finish(success, message, json)
                }

                override fun onUploadProgress(progressValue: Float) = notifyProgress(progressValue)

                override fun onUploadStarted() = notifyStarted()
            }
        )
    }

    private suspend fun uploadStandard() {
        UploadGateway.instance.retryUpload(
            uri,
            files,
            form,
            object : UploadCallback {
                override fun onUploadFinished(
                    success: Boolean,
                    message: String?,
                    json: JsonObject?,
                ) {
                    finish(success, message, json)
                }

                override fun onUploadProgress(progressValue: Float) = notifyProgress(progressValue)

                override fun onUploadStarted() = notifyStarted()
            }
        )
    }


    /**
     * status is set immediately on the calling thread, while listener calls are posted to Main.
     */
    private fun notifyStarted() {
        status = UploadState.STARTED
        launch(Dispatchers.Main) {
            listeners.forEach { it.onUploadStarted() }
        }
    }

    private fun notifyProgress(progress: Float) {
        launch(Dispatchers.Main) {
            listeners.forEach { it.onUploadProgress(progress) }
        }
    }

    /**
     * message and json default to null, which is what the failure path in start passes.
     */
    private fun finish(success: Boolean, message: String? = null, json: JsonObject? = null) {
        AppLogger.log("finished. is success?: $success")
        launchIo {
            runCatching {
                // A null json makes the !! throw inside runCatching, so the repository step is
                // skipped and the finish notification still runs.
                ApiConfig.httpClientLazy.decodeFromJsonElement(Message2.serializer(), json!!)
            }.onSuccess {
                // A message already found by id is updated in place; otherwise it replaces the
                // relations stored under uploadId.
                if (MessengerRepository.loadGroupMessages(it.id) != null) MessengerRepository.updateMessage(it)
                else MessengerRepository.replaceRelations(uploadId, listOf(it))
            }

            withContext(Dispatchers.Main) {
                status = UploadState.FINISHED
                listeners.forEach { it.onUploadFinished2(success, message) }
                // The key is removed only after listeners are notified, so a later enqueue with
                // the same key starts a fresh job.
                cache.remove(key)
                listeners.clear()
            }
        }
    }

    /**
     * Plain launch and async calls in this class run on Dispatchers.Default unless a dispatcher is
     * given.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default

    /**
     * This block sits after the listeners property, so that list is already initialized when the
     * first listener is added.
     */
    init {
        addListener(listener)
        launch(Dispatchers.Main) {
            listener.onUploadPending()
        }
    }
}
