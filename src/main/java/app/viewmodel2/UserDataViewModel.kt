/*
 * Turns the stored user data into a stream of classroom lists plus a separate fetch status for UI
 * observers. Each new user value restarts syncFlow, and each toggle of refreshFlag reruns its
 * cached-then-fetched load. Progress and errors go to the fetchState LiveData, which is observed
 * apart from the lists. Instances are obtained per activity through obtain.
 */
package app.viewmodel2

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.data.sync.ClassroomLoader
import app.extensions.launchCommandForOwner
import app.extensions.viewModelFor
import app.viewmodel.ProducerViewModelFactory
import util.listsDiffer
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.school.data.db.SchoolRepository
import com.norletor.mahak.module.school.model.Classroom
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow

class UserDataViewModel : ViewModel() {

    private val userDataFlow = flow {
        UserRepository.instance.getUserDataList()
            .collect {
                // Caches the value before emitting it, so userData matches what syncFlow last
                // received.
                userData = it
                emit(it)
            }
    }
    private val fetchState = MutableLiveData<FetchState>(FetchState.Idle())
    /**
     * Only changes matter: a StateFlow drops equal values, so requestRefresh flips the flag rather
     * than setting it to true.
     */
    private val refreshFlag = MutableStateFlow(true)

    // Emits the locally stored list first, then the fetched one when there was none or it differs.
    @OptIn(ExperimentalCoroutinesApi::class)
    private val syncFlow = userDataFlow.flatMapLatest { userData ->
        flow<List<Classroom>> {
            refreshFlag.collect {
                // With no user, observers get an empty list and no load runs.
                if (userData == null) {
                    emit(arrayListOf())
                    return@collect
                }
                val schools = SchoolRepository.instance.getSchoolsByUserId(userData.userId)
                if (schools.isNotEmpty()) emit(schools)
                else fetchState.value = FetchState.Loading()
                val respond = ClassroomLoader().load()
                if (!respond.isSuccess) {
                    fetchState.value =
                        FetchState.Error(respond.message, respond.errorsAsString)
                    // On failure, the cached list, if one was emitted, stays the last value
                    // observers saw.
                    return@collect
                }
                val fetchedClassrooms = respond.data
                if (schools.isEmpty() || listsDiffer(
                        fetchedClassrooms,
                        schools
                    )
                ) emit(fetchedClassrooms ?: arrayListOf())
                fetchState.value = FetchState.Success()
            }
        }
    }
    var userData: UserData? = null
        private set

    fun requestRefresh() { refreshFlag.value = !refreshFlag.value }

    fun observeUserData(
        owner: LifecycleOwner,
        command: (List<Classroom>) -> Unit
    ) {
        syncFlow.launchCommandForOwner(owner, command)
    }

    fun observeFetchState(
        owner: LifecycleOwner,
        command: (FetchState) -> Unit
    ) {
        fetchState.observe(owner, Observer(command))
    }

    companion object {
        fun obtain(
            activity: FragmentActivity
        ):UserDataViewModel =
            activity.viewModelFor(
                UserDataViewModel::class,
                ProducerViewModelFactory { UserDataViewModel() }
            )
    }

}
