/*
 * Shows one cached interactive video on a screen, and downloads its files before it publishes the
 * video. Rows from ContentCacheDao drive an outer switchMap, and refresh() drives an inner one.
 * When the row is missing, each pass fetches it remotely. When the row is present, a pass
 * downloads the video, then the optional music, and only once both files exist does it number the
 * times and emit the video. A click is recorded when a new row with a video arrives, and a view is
 * recorded when the ViewModel is cleared.
 */
package app.content.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import app.action.UserActivityTracker
import app.content.model2.Content
import download.FileDownloader
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.storage3.ContentDirectories
import app.sync.RemoteContentFetch
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.content.data.db.ContentCacheDao
import player.interactive.InteractiveVideo

/**
 * Takes the id of the content to show and the callback that is handed to every download this
 * ViewModel starts.
 */
class ContentDownloadViewModel(
    val contentId: Long,
    private val downloadCallback: FileDownloader.Callback,
) : ViewModel() {

    /**
     * Holds the last row seen from the cache; each new emission is compared with it, and onCleared
     * reads it again.
     */
    private var lastItem: Content? = null
    private val fetchStateLiveData = MutableLiveData<FetchState>(FetchState.Idle())
    /**
     * Its value is ignored; setting it only re-runs the inner switchMap for the current row.
     */
    private val loadingTrigger = MutableLiveData(true)
    /**
     * These are the target paths for the video and the music, both keyed by contentId; whether
     * each file exists decides which download step runs.
     */
    val contentFile = ContentDirectories.instance.interactiveVideoFile(contentId)
    val coverFile = ContentDirectories.instance.interactiveMediaFile(contentId)
    private val contentLiveData = createContentLiveData()


    // region : Data Loading

    private fun createContentLiveData(): LiveData<InteractiveVideo?> {
        // A single output instance is shared by every pass, so observers keep the same source
        // while the row or the trigger changes.
        val liveData = MutableLiveData<InteractiveVideo?>()
        return ContentCacheDao.liveContentById(contentId).switchMap { content ->
            if (lastItem != content) {
                lastItem = content
                content?.interactiveVideo?.video?.let {
                    UserActivityTracker.recordContentClick(content.title!!, content.id)
                }
            }
            // Runs again whenever the row changes or refresh() fires.
            loadingTrigger.switchMap { loading ->
                launchInLifecycleScope {
                    // With no cached row, the code fetches it remotely and records Loading, then
                    // Success or Error with the response's message; nothing is published to
                    // liveData on this path.
                    if (content == null) {
                        fetchStateLiveData.value = FetchState.Loading()
                        val respond = RemoteContentFetch(contentId).fetch()
                        fetchStateLiveData.value =
                            if (respond.isSuccess) FetchState.Success()
                            else FetchState.Error(respond.message, respond.errorsAsString)
                    } else {
                        content.interactiveVideo?.also { interactiveVideo ->
                            // download the video first, then the optional music, before publishing
                            if (!contentFile.exists()) {
                                FileDownloader.download(interactiveVideo.video, contentFile, downloadCallback)
                                return@launchInLifecycleScope
                            }
                            // Music is optional, and an empty value skips straight to publishing.
                            if (interactiveVideo.music.isNotEmpty() && !coverFile.exists()) {
                                FileDownloader.download(interactiveVideo.music, coverFile, downloadCallback)
                                return@launchInLifecycleScope
                            }

                            // Numbers every time across all items in order: for items with 2 and 3
                            // times, the positions are 0,1 and then 2,3,4.
                            var position = 0
                            interactiveVideo.items.forEach { interactiveItem ->
                                interactiveItem.times.forEach {
                                    it.position = position
                                    position++
                                }
                            }
                            liveData.value = interactiveVideo
                        }

                    }
                }
                return@switchMap liveData
            }
        }
    }

    /**
     * A view is recorded only if the last row seen carried a video.
     */
    override fun onCleared() {
        lastItem?.apply {
            if (null != interactiveVideo?.video)
                UserActivityTracker.recordContentView(title!!, id)
        }
        super.onCleared()
    }

    fun observeContent(owner: LifecycleOwner, command: (InteractiveVideo?) -> Unit) {
        contentLiveData.observe(owner, {
            command(it)
        })
    }

    fun refresh() {
        loadingTrigger.value = true
    }

    // endregion : Data Loading

    companion object {
        /**
         * The factory lambda builds a new instance only when viewModelFor asks it to, and passes
         * these arguments through.
         */
        fun obtain(
            activity: FragmentActivity,
            contentId: Long,
            downloadCallback: FileDownloader.Callback
        ): ContentDownloadViewModel {
            val factory =
                ProducerViewModelFactory {
                    create(contentId, downloadCallback)
                }
            return activity.viewModelFor(ContentDownloadViewModel::class, factory)
        }

        private fun create(
            contentId: Long,
            downloadCallback: FileDownloader.Callback
        ): ContentDownloadViewModel {
            return ContentDownloadViewModel(contentId, downloadCallback)
        }
    }
}
