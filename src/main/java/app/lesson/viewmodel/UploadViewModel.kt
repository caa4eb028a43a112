/*
 * Loads and saves one piece of school content for the owner given at construction. On creation the
 * view model starts a background lookup of the stored content and exposes it as LiveData, which
 * screens subscribe to through observe. uploadContent first pushes the edited content to the
 * server. It then sends the optional picture and attachment for the returned id, writes the result
 * to SchoolRepository and refreshes page elements. Finally it reports the server result on the
 * main thread.
 */
package app.lesson.viewmodel

import app.log.AppLogger
import app.content.model2.Content
import kotlinx.serialization.json.JsonObject
import app.extensions.launchInLifecycleScope
import app.extensions.launchIoInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.pageload.PageElementsLoader
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.remote.ServiceGateway
import app.viewmodel.ProducerViewModelFactory
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Attachment
import com.norletor.mahak.model.UploadCallback
import com.norletor.mahak.module.school.data.db.SchoolRepository
import java.io.File
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaTypeOrNull

/**
 * Keyed by school, class and owner; ownerId selects which stored content is loaded and which
 * content is saved.
 */
class UploadViewModel(schoolId: Long, classId: Long, private val ownerId: Long) : ListViewModel(schoolId, classId) {
    /**
     * Starts once at construction, and the LiveData stays empty until the background lookup posts
     * a value.
     */
    private val profile = loadProfile()

    companion object Factory {

        // Builds through ProducerViewModelFactory so that the three ids reach the constructor, and
        // viewModelFor scopes the instance to the activity.
        fun get(activity: FragmentActivity, schoolId: Long, classId: Long, ownerId: Long): UploadViewModel {
            val factory = ProducerViewModelFactory {
                UploadViewModel(schoolId, classId, ownerId)
            }
            return activity.viewModelFor(factory = factory)
        }
    }

    /**
     * Uses postValue because the repository lookup runs on the IO scope rather than on the main
     * thread.
     */
    private fun loadProfile(): LiveData<Content?> {
        val liveData = MutableLiveData<Content?>()
        this.launchIoInLifecycleScope {
            val accountId = UserRepository.deleteAccount()
            var content = SchoolRepository.fetchContent(accountId, schoolId, ownerId)
            // When nothing is stored, a fresh Content with type 3 is posted instead of null, so
            // observers always receive an object they can edit.
            if (content == null) {
                content = Content().apply {
                    type = 3
                }
            }
            liveData.postValue(content)
        }
        return liveData
    }

    /**
     * Runs the server update first, because the picture and attachment uploads both need the id
     * that the server returns in result.data.
     */
    fun uploadContent(content: Content, picture: File?, attachment: File?, isNewAttachment: Boolean, uploadCallback: UploadCallback,
                      callback: ListResultCallback<Content>) {
        launchInLifecycleScope {
            val result = ServiceGateway.updateContent(schoolId, content)
            if (result.isSuccess) {
                var pickedContent = result.data
                if (pickedContent != null) {

                    // Replaces pic with the value delivered by the upload callback only when that
                    // value is non-null.
                    if (picture != null) {
                        ServiceGateway.uploadContentFile(schoolId, pickedContent.id, picture) {
                            if (it != null) {
                                pickedContent?.pic = it
                            }
                        }
                    }

                    if (attachment != null) {
                        AppLogger.info("content file name:" + attachment.name)
                        ServiceGateway.uploadAttachment(schoolId, pickedContent.id, attachment,
                            attachment.name.toMediaTypeOrNull()?.type ?: "", object : UploadCallback {
                                override fun onUploadCancel() {
                                    uploadCallback.onUploadCancel()
                                }

                                override fun onUploadFinished(success: Boolean, message: String?, result: JsonElement?) {
                                    // Forwards every event to the caller's callback unchanged, and
                                    // on success also reads the JSON result here.
                                    uploadCallback.onUploadFinished(success, message, result)
                                    if (success) {
                                        if (result != null) {
                                            (result as? JsonObject)?.let { json ->
                                                val address = json["address"]?.jsonPrimitive?.contentOrNull
                                                val orgFileName = json["orgfilename"]?.jsonPrimitive?.contentOrNull
                                                // Keeps any existing attachments list. Only when the
                                                // list is null does it set a single Attachment built
                                                // from address, orgfilename and the local file's
                                                // length.
                                                pickedContent!!.attachments =
                                                    pickedContent!!.attachments ?: listOf(Attachment(orgFileName, null, attachment.length().toInt(), 0, null, 0, 0,
                                                        null, address))
                                            }
                                        }
                                        // Deletes the local attachment file only after a
                                        // successful upload, and whether or not the JSON result
                                        // could be read.
                                        attachment.let { it.delete() }
                                    }
                                }

                                override fun onUploadPending() {
                                    uploadCallback.onUploadPending()
                                }

                                override fun onUploadProgress(progress: Float) {
                                    uploadCallback.onUploadProgress(progress)
                                }

                                override fun onUploadStarted() {
                                    uploadCallback.onUploadStarted()
                                }

                            })
                    }

                    // Clears the attachments list before the content is saved, but only when
                    // fetchAttachment succeeds.
                    if (isNewAttachment) {
                        val attachResult = ServiceGateway.fetchAttachment(schoolId, pickedContent.id)
                        if (attachResult.isSuccess) {
                            pickedContent?.attachments = null
                        }
                    }

                    // Stamps the current language preference on the content before it is cached
                    // locally.
                    pickedContent.lang = AppPrefs.lang
                    val accountId = UserRepository.deleteAccount()
                    SchoolRepository.saveContents(accountId, schoolId, listOf(pickedContent))
                    PageElementsLoader(accountId, schoolId).getPageElements()
                }
            }
            // Runs whether or not the update succeeded, so the caller always receives the raw
            // result on the main thread.
            withMainContext {
                callback(result)
            }
        }
    }

    /**
     * Forwards each posted profile value to command while owner is in an active lifecycle state.
     */
    fun observe(owner: LifecycleOwner, command: (Content?) -> Unit) {
        profile.observe(owner, Observer {
            command(it)
        })
    }

}
