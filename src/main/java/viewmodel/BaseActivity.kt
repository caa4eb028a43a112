package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.media3.exoplayer.ExoPlayer
import app.api.CourseApi
import app.certificate.model.Course
import app.config.AppConfig
import app.config.AppConfig2
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.lms.data.db.ContentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import media.player.PlayerWrapper

// Used by ActivityMasterCourse and masterCourseScreen: the master course page's view model, under
// the name its callers give it. The master course is read from the LMS store and refreshed from the
// server; a player serves its intro video.
class BaseActivity(val masterCourseId: Long) : ViewModel() {

    /** The master course as stored, null until one is. */
    val courseFlow: Flow<Course?> = ContentRepository.observeMasterCourse(masterCourseId)

    private val fetchState = MutableStateFlow<FetchState>(FetchState.Idle())
    /** The state of the last refresh from the server. */
    val fetchStateFlow: StateFlow<FetchState> = fetchState.asStateFlow()

    private val introPlayer = object : PlayerWrapper(ExoPlayer.Builder(AppConfig2.context)) {}

    init {
        refresh()
    }

    /** The player of the intro video. */
    fun player(): PlayerWrapper = introPlayer

    /** Fetches the master course again and stores it. */
    fun refresh() {
        if (!AppConfig.isNetworkAvailable()) {
            fetchState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope {
            fetchState.value = FetchState.Loading()
            val res = CourseApi.fetchCourse(masterCourseId)
            if (res.isSuccess) res.data?.let { ContentRepository.saveMasterCourse(it) }
            fetchState.value = if (res.isSuccess) FetchState.Success() else FetchState.Error(res.message, res.errorsAsString)
        }
    }

    override fun onCleared() {
        introPlayer.release()
        super.onCleared()
    }

    companion object {
        fun create(owner: ViewModelStoreOwner, masterCourseId: Long): BaseActivity =
            owner.viewModelFor(BaseActivity::class, ProducerViewModelFactory { BaseActivity(masterCourseId) })
    }
}
