/*
 * Backs an upload screen with a paged list of PaintingData from ListingPageLoader, a size choice,
 * the latest user data and an upload action. The paged list comes from a switchMap over loading,
 * so each new loading value would replace the Pager; nothing here writes loading after its initial
 * true, so one Pager is built. upload gets an id through ContentApi.fetchContent while userId is
 * null, keeps it for later calls, then sends the file tagged with that id.
 */
package app.content.viewmodel

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.liveData
import app.auth2.UserSyncer
import app.base.BaseViewModel
import app.config.AppConfig
import app.config.ResourceIds
import app.content.model2.PaintingData
import app.content.model2.PaintingData.Size2
import app.content.remote.ContentApi
import app.content2.ListingPageLoader
import app.extensions.launchInLifecycleScope
import app.extensions.launchMain
import app.extensions.viewModelFor
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.model.UploadCallback
import com.norletor.mahak.core.data.model.Rate
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.data.model.UserData
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import app.log.AppLogger

class UploadViewModel : BaseViewModel() {

    companion object {
        fun of(fragment: Fragment): UploadViewModel {
            val application = fragment.requireActivity().application
            val factory = ProducerViewModelFactory { UploadViewModel() }
            val vm = fragment.viewModelFor(UploadViewModel::class, factory)
            return vm
        }
    }

    private val userRepo = UserRepository.getLatestUserData()

    private val loading = MutableLiveData(true)
    private val viewType = MutableLiveData<Size2>(Size2.SMALL)
    private val requests = createRequests()

    /**
     * Stays null until upload gets an id from the server; once it is set, later uploads skip the
     * fetchContent step.
     */
    var userId: Long? = null

    private fun createRequests(): LiveData<PagingData<PaintingData>> {
        // The first load takes 12 items and later pages take 10, and the next page is requested
        // when the list is within 5 items of its end.
        val config = PagingConfig(
            pageSize = 10,
            prefetchDistance = 5,
            initialLoadSize = 12,
        )
        return loading.switchMap {
            buildRequest(config, it)
        }
    }

    private fun buildRequest(options: PagingConfig, isLoading: Boolean): LiveData<PagingData<PaintingData>> {
        AppLogger.log("refreshed request")
        // Starts at key 0 and calls createSource for a new ListingPageLoader whenever the pager
        // needs a source, for example after invalidation; distinctUntilChanged drops an emission
        // equal to the previous one.
        return Pager(
            config = options,
            initialKey = 0,
            pagingSourceFactory = { createSource() },
        ).liveData.distinctUntilChanged()
    }

    private fun createSource(): PagingSource<Int, PaintingData> = ListingPageLoader()

    fun upload(
        file: File,
        mimeType: String,
        title: String?,
        desc: String?,
        callback: UploadCallback
    ) {
        launchInLifecycleScope {
            if (userId == null) {
                // Creates the record with id 0 plus the given title and description; on failure
                // the callback gets the uploadFailed text and no attachment is sent.
                val respond = ContentApi.fetchContent(0L, title, desc)
                if (!respond.isSuccess) {
                    withContext(Dispatchers.Main) {
                        callback.onUploadFinished(
                            false,
                            AppConfig.getString(ResourceIds.uploadFailed),
                            null,
                        )
                    }
                    return@launchInLifecycleScope
                }
                // Reads the long "id" field of the JSON response; a missing or non-numeric id
                // leaves userId null, which the check below reports as a failure.
                userId = (respond.data as JsonObject?)?.get("id")?.jsonPrimitive?.longOrNull
            }
            withContext(Dispatchers.Main) {
                if (userId == null) {
                    callback.onUploadFinished(
                        false,
                        AppConfig.getString(ResourceIds.uploadFailed),
                        null,
                    )
                    // Exits only this withContext block, but nothing follows it in the coroutine,
                    // so the upload ends here.
                    return@withContext
                }
                launchMain {
                    // Sends the file tagged with type "1" and the id, and hands the caller's
                    // callback on to uploadAttachment.
                    ContentApi.uploadAttachment(
                        file,
                        mimeType,
                        hashMapOf("type" to "1", "id" to userId.toString()),
                        callback
                    )
                }
            }
        }
    }

    /**
     * Unlike PaintingViewModel.download, here the caller supplies the content id.
     */
    fun download(context: Context, id: Long, type: Int, callback: (Respond<Rate>) -> Unit) {
        startDownload(context, 3, id, type, callback)
    }

    fun refresh() {
        launchInLifecycleScope {
            // Only syncs the user; this call does not rebuild the paged requests.
            UserSyncer().trySyncUser()
        }
    }

    fun setViewType(size: Size2) {
        // Skips a size equal to the current one, so observeViewType callbacks fire only on a real
        // change.
        if (this@UploadViewModel.viewType.value != size) {
            viewType.value = size
        }
    }

    fun observeViewType(owner: LifecycleOwner, command: (Size2) -> Unit) {
        viewType.observe(owner, command)
    }

    fun observeRequests(owner: LifecycleOwner, command: (PagingData<PaintingData>) -> Unit) {
        requests.observe(owner, command)
    }

    fun observeUser(owner: LifecycleOwner, command: (UserData?) -> Unit) {
        userRepo.observe(owner, command)
    }

}
