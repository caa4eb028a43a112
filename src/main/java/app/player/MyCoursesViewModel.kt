/*
 * Shows the stored course list from ContentRepository and, separately, the state of one server
 * sync started at construction. refresh never writes courses itself; the view model reads them
 * only through observeProgress. The sync checks connectivity, runs LmsAllSync's fetchAllCatching
 * and maps the result onto Success or Error in status.
 */
package app.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import app.certificate.model.LiteCourse
import app.config.AppConfig
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.lms.sync.LmsAllSync
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.lms.data.db.ContentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

// Used by ActivityMyCourses: the user's courses, as stored, refreshed from the server when the
// screen opens.
class MyCoursesViewModel : ViewModel() {

    /** The user's courses as stored. */
    val courses: Flow<List<LiteCourse>> = ContentRepository.observeProgress()

    /**
     * Private and mutable, so only refresh can change the status that screens observe.
     */
    private val fetchState = MutableStateFlow<FetchState>(FetchState.Idle())
    /** The state of the refresh from the server. */
    val status: StateFlow<FetchState> = fetchState.asStateFlow()

    init {
        refresh()
    }

    /**
     * Called only from init, so it runs once per view model instance; nothing here lets the screen
     * retry.
     */
    private fun refresh() {
        if (!AppConfig.isNetworkAvailable()) {
            fetchState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope {
            fetchState.value = FetchState.Loading()
            // A new LmsAllSync is made for each refresh, and its result is read only for
            // isSuccess, message and errorsAsString.
            val res = LmsAllSync().fetchAllCatching()
            fetchState.value = if (res.isSuccess) FetchState.Success() else FetchState.Error(res.message, res.errorsAsString)
        }
    }

    companion object {
        fun create(owner: ViewModelStoreOwner): MyCoursesViewModel =
            owner.viewModelFor(MyCoursesViewModel::class, ProducerViewModelFactory { MyCoursesViewModel() })
    }
}
