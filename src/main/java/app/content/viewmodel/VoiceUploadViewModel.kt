/*
 * Exposes one content id's picture book and the current user's voice recording for it, and uploads
 * or publishes that recording. The latest user data is switch-mapped to a book loaded from the
 * content cache, and the book is switch-mapped to a voice record observed from the cache. Mapped
 * LiveData only updates while observed, so startUpload and publish see values only after
 * observeImageBook and observeVoice are active. An upload first gets a remote id, then sends one
 * audio file per text page and merges the per-page events into a single callback. After every page
 * succeeds, the voices are fetched again and stored in the cache.
 */
package app.content.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.model.UploadCallback
import com.norletor.mahak.model.UploadCallbackAdapter
import com.norletor.mahak.module.content.data.db.ContentCacheDao
import app.config.AppConfig2
import app.config.ResourceIds
import app.extensions.launchInLifecycleScope
import app.extensions.launchIoInLifecycleScope
import app.extensions.launchMain
import app.extensions.viewModelFor
import app.viewmodel.ProducerViewModelFactory
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import app.content2.BookContentLoader
import app.log.AppLogger
import app.content.model2.ImageBook
import app.content.model2.Metadata
import app.content.remote.ContentApi
import app.storage3.ContentDirectories

class VoiceUploadViewModel(val contentId: Long) : ViewModel() {

    /**
     * Server id from fetchContentDetail, kept across startUpload calls so a retry reuses it; it is
     * cleared only after every page uploads successfully.
     */
    private var remoteId: Long? = null
    private val userLiveData = UserRepository.instance.getLatestUserData()
    /**
     * Declaration order matters: this field must be set before createVoiceLiveData reads it on the
     * next line.
     */
    private val imageBookLiveData = createImageBookLiveData()
    private val voiceLiveData = createVoiceLiveData()

    private fun createImageBookLiveData() =
        userLiveData.switchMap(this::loadImageBookLiveData)

    private fun createVoiceLiveData() =
        imageBookLiveData.switchMap(this::buildVoiceLiveData)

    /**
     * The user argument is unused; each user emission starts a fresh IO load, and switchMap drops
     * the previous LiveData. If the cache has no entry for contentId, nothing is posted and the
     * value stays null.
     */
    private fun loadImageBookLiveData(data: UserData?): LiveData<ImageBook?> {
        return MutableLiveData<ImageBook?>().also {
            launchIoInLifecycleScope {
                ContentCacheDao.getContent(contentId)?.apply {
                    val imageBook = BookContentLoader.companion.loadBook(this)
                    AppLogger.debug("load imageBook: ${imageBook?.title}")
                    it.postValue(imageBook)
                }
            }
        }
    }

    /**
     * The user is read from userLiveData's current value. Without both a book and a user, an empty
     * LiveData is returned, so voiceLiveData stays null and uploads fail early.
     */
    private fun buildVoiceLiveData(imageBook: ImageBook?): LiveData<Metadata?> {
        val user = getUser()
        return if (imageBook != null && user != null) {
            AppLogger.debug("imageBookTitle:${imageBook.title}, contentId:$contentId, userId:${user.userId}")
            ContentCacheDao.getVoiceLive(user.userId, contentId).map { ensureVoice(user, imageBook, it) }
        } else {
            MutableLiveData()
        }
    }

    /**
     * Uses the cached record when one exists; otherwise it builds an unsaved default from the
     * user's profile and the book title, with state 2.
     */
    private fun ensureVoice(data: UserData, imageBook: ImageBook, voice: Metadata?): Metadata {
        return voice ?: Metadata(
            contentId = contentId,
            userId = data.userId,
            title = imageBook.title,
            state = 2,
            user = Metadata.User(userId = data.userId, firstName = data.firstName, lastName = data.lastName, ageGroup = data.ageGroup, gender = data.gender, avatar = data.avatar, country = data.country),
        )
    }

    fun getUser(): UserData? {
        return userLiveData.value
    }

    private suspend fun uploadVoice(voice: Metadata, imageBook: ImageBook, callback: UploadCallback) {
        // Gets a remote id only when no earlier call has stored one.
        if (remoteId == null) {
            val respond = ContentApi.fetchContentDetail(contentId, voice.title, voice.desc)
            if (respond.isSuccess) {
                // If the response has no numeric "id", remoteId stays null and the check below
                // reports failure.
                remoteId = (respond.data as JsonObject?)?.get("id")?.jsonPrimitive?.longOrNull
            } else {
                withContext(Dispatchers.Main) {
                    callback.onUploadFinished(false, AppConfig2.instance.getString2(ResourceIds.uploadFailed), null)
                }
                return
            }
        }
        if (remoteId == null) {
            withContext(Dispatchers.Main) {
                callback.onUploadFinished(false, AppConfig2.instance.getString2(ResourceIds.uploadFailed), null)
            }
            return
        }
        // Every page with text is uploaded in its own coroutine; the callback reports the combined result.
        withContext(Dispatchers.Main) {
        val textPages = imageBook.countTextPages()
        // Zero text pages is reported as failure, which also keeps step from being 1/0.
        if (textPages == 0) {
            callback.onUploadFinished(false, AppConfig2.instance.getString2(ResourceIds.uploadFailed), null)
            return@withContext
        }
        // For example, 4 text pages give a step of 0.25.
        val step = 1f.div(textPages)
        // Counts pages whose progress reached 1. The reported value is that count plus the current
        // page's fraction, times step, so with 4 pages and 2 finished it is 0.5.
        var lastProgress: Float = 0f
        // These two flags let the caller receive onUploadPending and onUploadStarted at most once,
        // even though each page fires them.
        var isPendingCalled: Boolean = false
        var isStarted = false
        // Counts finished pages, successful or not; the combined result is sent only when this
        // reaches textPages.
        var count = 0
        var isSuccessfully = true
        imageBook.pages.forEach {
            if (it.text != null) {
                launchMain {
                    val url = "content/metadata/attachment/add/${remoteId}"
                    val file =
                        File(ContentDirectories.instance.voiceSampleDir(voice.userId!!, contentId), "${it.index}.m4a")
                    val data = hashMapOf("type" to "2", "i_val" to "${it.index}")
                    ContentApi.uploadFile(url, file, "audio/m4a", data, object : UploadCallbackAdapter() {
                        override fun onUploadProgress(progress:Float) {
                            AppLogger.debug("last progress: $lastProgress progress: $progress for index:${it.index}")
                            AppLogger.debug("result progress: ${(lastProgress +   progress).div(step)}")
                            if (progress == 1f) {
                                lastProgress++
                            }
                            // With 4 pages, 1 already finished and the current page at 0.4, this
                            // reports (1 + 0.4) * 0.25 = 0.35. When that page reaches 1,
                            // lastProgress becomes 2 and 0.5 is reported.
                            callback.onUploadProgress((lastProgress + if (progress == 1f) 0f else progress).times(step))
                        }

                        override fun onUploadStarted() {
                            if (false == isStarted) {
                                isStarted = true
                                callback.onUploadStarted()
                            }
                        }

                        override fun onUploadPending() {
                            if (false == isPendingCalled) {
                                isPendingCalled = true
                                callback.onUploadPending()
                            }
                        }

                        override fun onUploadCancel() {
                            // Forwarded for every page, so the caller may get more than one
                            // cancel.
                            callback.onUploadCancel()
                        }

                        override fun onUploadFinished(
                            success: Boolean,
                            message: String?,
                            json: JsonElement?,
                        ) {
                            // The message and json passed on at the end come from whichever page
                            // finishes last.
                            count++
                            if (!success) {
                                isSuccessfully = false
                                AppLogger.error("publish failed response: $json")
                            }
                            if (count == textPages) {
                                callback.onUploadFinished(isSuccessfully, message, json)
                                if (isSuccessfully) {
                                    // Cleared so the next upload requests a fresh remote id.
                                    remoteId = null
                                    loadVoices(voice.userId!!)
                                }
                            }
                        }

                    })
                }

            }
        }
        }
    }

    /**
     * Fetches the first 10 voices for the content. The user's cached voices are replaced only when
     * the fetch succeeds with a non-empty list; otherwise the cache is left as it is.
     */
    private fun loadVoices(id: Long) {
        launchInLifecycleScope {
            val respond = ContentApi.fetchPageFour(contentId, 10, 0)
            if (respond.isSuccess) {
                val voices = respond.data as List<Metadata>?
                if (!voices.isNullOrEmpty()) {
                    ContentCacheDao.deleteVoices(id)
                    voices.forEach {
                        AppLogger.debug("fetched voice serverId: ${it.serverId}")
                    }
                    ContentCacheDao.saveVoices(voices)
                }
            }
        }
    }

    /**
     * Reads the current LiveData values, which are null until both chains have been observed and
     * loaded; in that case failure is reported at once with no message.
     */
    fun startUpload(callback: UploadCallback) {
        val book = imageBookLiveData.value
        val voice = voiceLiveData.value
        if (book != null && voice != null) {
            launchInLifecycleScope {
                uploadVoice(voice, book, callback)
            }
        } else {
            callback.onUploadFinished(false, null, null)
        }
    }



    /**
     * Sets state 0 on the same Metadata instance held by voiceLiveData, writes it to the cache on
     * the IO scope, then reports success on the main thread.
     */
    fun publish(callback: UploadCallback) {
        val book = imageBookLiveData.value
        val voice = voiceLiveData.value
        if (book != null && voice != null) {
            launchIoInLifecycleScope {
                voice.state = 0
                ContentCacheDao.updateVoice(voice.userId!!, voice)
                withContext(Dispatchers.Main) {
                    callback.onUploadFinished(true, null, null)
                }
            }
        } else {
            callback.onUploadFinished(false, null, null)
        }
    }

    fun observeImageBook(owner: LifecycleOwner, command: (ImageBook?) -> Unit) {
        // Observing is what starts the book load, because switchMap stays inactive without an
        // observer.
        imageBookLiveData.observe(owner, command)
    }

    fun observeVoice(owner: LifecycleOwner, command: (Metadata?) -> Unit) {
        // An active observer here keeps voiceLiveData.value current for startUpload and publish.
        voiceLiveData.observe(owner, command)
    }

    companion object Factory {

         /**
          * The producer passes contentId into the constructor, because the ViewModel has no
          * no-argument constructor; viewModelFor scopes the instance to the given activity.
          */
         fun obtain(activity: FragmentActivity, contentId: Long): VoiceUploadViewModel {
            val producer = ProducerViewModelFactory {
                VoiceUploadViewModel(contentId)
            }
            return viewModelFor(activity, VoiceUploadViewModel::class, producer)
        }

    }

}
