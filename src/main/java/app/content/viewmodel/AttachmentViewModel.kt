/*
 * Shows the download status of one item's attachment. On creation and on reload, it fetches the
 * item remotely. It then reports a local file that already exists, joins a ready downloader for
 * the same URL, or starts a new download. All progress reaches observers only through the state
 * LiveData, which an inner download callback posts to. A network monitor stays registered for the
 * view model's lifetime, and when it reports readiness while the state is paused, loading runs
 * again. The companion supplies a factory that builds the instance with the given item id.
 */
package app.content.viewmodel

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.content.model2.Content
import app.content.model2.ContentState
import app.extensions.launchInLifecycleScope
import app.extensions.launchIoInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.util.FileNames
import app.log.AppLogger
import app.helper.NetworkMonitor
import app.pelvidex.ContentDownloader
import app.pelvidex.ContentDownloaderCallback
import app.storage3.ContentDirectories
import app.sync.RemoteContentFetch
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Account
import kotlinx.coroutines.flow.FlowCollector

class AttachmentViewModel(
    application: Application,
    val itemId: Long
) : BaseAccountActivity() {



    /**
     * Written with postValue from IO work and callbacks, so observers may see only the latest of
     * several values posted before the main thread runs.
     */
    val state = MutableLiveData<ContentState>()

    private val liveDataSource = UserRepository.getAccountsLiveData()
    /**
     * One callback instance serves every download started or joined here, so all of them write to
     * the same state.
     */
    private val listener = DownloadListener()
    private val downloadMonitor = NetworkMonitor()
    // ---------------- INIT ----------------

    init {
        // Paired with unregister in onCleared, so the monitor is active only while the view model
        // lives.
        downloadMonitor.register()
        launchInLifecycleScope(this) {
            downloadMonitor.networkState.collect(ReadyCollector())
        }

        // Runs once on creation; listener and downloadMonitor are declared above this block so
        // they are initialized before it uses them.
        loadAttachment()
    }

    override val accountLiveData: LiveData<Account?> = liveDataSource

    override fun onCleared() {
        downloadMonitor.unregister()
        super.onCleared()
    }

    override fun reload() {
        loadAttachment()
    }

    // ---------------- LOAD ----------------

    var currentItem : Content?=null
    /**
     * A failed fetch posts FailedState, but a missing item or missing attachment URL returns
     * without posting, so observers keep the previous state.
     */
    private fun loadAttachment() {

        launchIoInLifecycleScope(this) {

            val respond = RemoteContentFetch(itemId).fetch()

            if (!respond.isSuccess) {
                state.postValue(ContentState.FailedState(respond.message))
                return@launchIoInLifecycleScope
            }

            // Kept in the property so it can be read outside this coroutine; the local val below
            // is what the rest of the block uses.
            currentItem = respond.data ?: return@launchIoInLifecycleScope


            val item = currentItem?:return@launchIoInLifecycleScope
            val url = item.firstAttachment?.url
            if(url==null){
                AppLogger.log("attachment url is null for type:${item.type}")
                return@launchIoInLifecycleScope
            }

            // The existence check below uses the file that ContentDirectories derives from the
            // URL's file name and the item type.
            val fileName = FileNames.fileNameOf(url)
            val localFile = ContentDirectories.instance.fileForType(fileName,
                item.type)

            // --------- already downloaded ---------

            if (localFile.exists()) {
                // Switches to the main context for this call, while downloader callbacks may
                // arrive on other threads; postValue accepts both.
                withMainContext {
                    listener.onRetry()
                }
                return@launchIoInLifecycleScope
            }

            // --------- download ---------

            val managed = ContentDownloader.find(url)

            // A ready downloader for this URL gets the listener attached instead of a second
            // download of the same URL being started.
            if (managed != null && managed.isReady()) {
                managed.attach(listener)
            } else {

                // subject is always passed as 0 here, and encryption follows the attachment's own
                // flag.
                ContentDownloader.download(
                    pageId = itemId,
                    subject = 0,
                    subjectTitle = item.title,
                    toEncrypt = item.firstAttachment!!.isEncrypted(),
                    type = item.type,
                    url = url,
                    listener = listener
                )

            }
        }
    }

    // ---------------- NETWORK COLLECTOR ----------------

    private inner class ReadyCollector: FlowCollector<Boolean> {

 
        /**
         * Each emitted network value is forwarded unchanged.
         */
        override suspend fun emit(value: Boolean) {
            handleLoggedIn(value)
        }

        private fun handleLoggedIn(isReady: Boolean) {

            if (!isReady) return

            // Only a paused state triggers a reload; any other state, including a failure, waits
            // for reload().
            if (state.value is ContentState.PausedState) {
                loadAttachment()
            }
        }
    }

    /**
     * Each downloader event maps to one ContentState, which is posted and not otherwise acted on.
     */
    private inner class DownloadListener : ContentDownloaderCallback {

        override fun onStart() {
            state.postValue(ContentState.CancelledState())
        }

        override fun onProgress(progress: Float) {
            state.postValue(ContentState.BufferingState(progress))
        }

        override fun onFinish() {
            state.postValue(ContentState.LoadingState())
        }

        override fun onCancel() {
            state.postValue(ContentState.IdleState())
        }

        override fun onError(message: String) {
            state.postValue(ContentState.FailedState(message))
        }

        override fun onPause() {
            state.postValue(ContentState.PausedState())
        }

        override fun onRetry() {
            state.postValue(ContentState.EmptyState())
        }

        override fun onReady() {
            state.postValue(ContentState.CompletedState())
        }

        override fun onSpeedChanged(downloadSpeed: Float) {
            state.postValue(ContentState.PlayingState(downloadSpeed))
        }

    }



    companion object{
        private fun createInstance(activity: FragmentActivity, itemId: Long): AttachmentViewModel {
            return AttachmentViewModel(activity.application, itemId)
        }

        fun getOrCreate(
            activity: FragmentActivity,
            itemId: Long
        ): AttachmentViewModel {
            // Construction is deferred to the lambda so the item id reaches the constructor when
            // viewModelFor needs an instance.
            val factory =
                ProducerViewModelFactory {
                    createInstance(activity, itemId)
                }

            return viewModelFor(activity, AttachmentViewModel::class, factory)
        }
    }
}
