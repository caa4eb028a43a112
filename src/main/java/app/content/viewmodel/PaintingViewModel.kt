/*
 * Holds one content item's metadata for a screen. Building the view model starts loadContent,
 * which uses a cached copy when one exists and otherwise checks connectivity and fetches from
 * ContentApi. Fetch progress goes to result, and the metadata goes to the LiveData that
 * loadContent returns; screens watch them through observeResult and observeState. download passes
 * this item's contentId to startDownload.
 */
package app.content.viewmodel

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.config.AppConfig
import app.content.model2.Metadata
import app.content.remote.ContentApi
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Rate
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.content.data.db.ContentCacheDao

class PaintingViewModel(val contentId: Long) : BaseViewModel() {

    companion object {
        fun create(activity: FragmentActivity, contentId: Long): PaintingViewModel {
            val factory = ProducerViewModelFactory { PaintingViewModel(contentId) }
            val vm = activity.viewModelFor(PaintingViewModel::class, factory)
            return vm
        }
    }

    /**
     * Declared above data so that it already exists when data's initializer calls loadContent,
     * which writes to it.
     */
    private val result = MutableLiveData<FetchState>()
    private val data = loadContent()

    /**
     * Each call creates a new LiveData, and only the one made at construction is the one that
     * observeState watches.
     */
    fun loadContent(): LiveData<Metadata?> {
        val data = MutableLiveData<Metadata?>()
        launchInLifecycleScope {
            val cached = ContentCacheDao.getMetadata(contentId, 0)
            // A cache hit returns before any FetchState is set, so observeResult callers receive
            // nothing in that case.
            if (cached != null) {
                data.value = cached
                return@launchInLifecycleScope
            }

            result.value = FetchState.Loading()
            if (!AppConfig.isNetworkAvailable()) {
                result.value = FetchState.NoConnection()
                return@launchInLifecycleScope
            }

            val respond = ContentApi.fetchLatest(contentId)
            result.value = when {
                respond.isSuccess -> FetchState.Success()
                else -> FetchState.Error(
                    respond.message,
                    respond.errorsAsString,
                )
            }
            // This runs after both success and error, so observeState observers receive whatever
            // respond.data holds either way.
            data.value = respond.data
        }
        return data
    }

    fun download(context: Context, type: Int, callback: (Respond<Rate>) -> Unit) {
        startDownload(context, 3, contentId, type, callback)
    }

    fun observeResult(owner: LifecycleOwner, command: (FetchState) -> Unit) {
        result.observe(owner, command)
    }

    fun observeState(owner: LifecycleOwner, command: (Metadata?) -> Unit) {
        data.observe(owner, command)
    }

}
