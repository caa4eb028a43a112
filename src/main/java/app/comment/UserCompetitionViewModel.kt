/*
 * Gives the current user's competitions as a paged stream that follows changes to the user data.
 * The stream is built once, when the ViewModel is created. The user-data flow drives a Pager whose
 * remote mediator and paging source are both keyed by that user's id. Screens receive PagingData
 * through observe, which passes every emission to a command bound to a lifecycle owner.
 */
package app.comment

import kotlinx.coroutines.flow.flatMapLatest
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.competition.CompetitionRemoteSource
import app.extensions.launchCommandForOwner
import app.extensions.viewModelFor
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.competition.data.db.CompetitionRepository
import com.norletor.mahak.module.competition.model.Competition

class UserCompetitionViewModel : ViewModel() {

    private val userDataFlow = UserRepository.getUserDataList()


    /**
     * flatMapLatest drops the pager of the previous user when a new user value arrives. A null
     * user, or one with a null userId, falls back to id 0. Each pager asks for 15 items at first
     * and then pages of 10, starting from key 0. The same id goes to CompetitionRemoteSource and
     * to CompetitionRepository.observeCompetitionById. cachedIn ties the paged data to
     * viewModelScope, so loaded pages outlive a collector that stops and starts again.
     */
    private val stateFlow = buildStateFlow()

    // A new paged stream is built for every user emitted by the user flow.
    @OptIn(ExperimentalPagingApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    private fun buildStateFlow() =
        PagingConfig(pageSize = 10, initialLoadSize = 15).let { options ->
            userDataFlow.flatMapLatest { userData: UserData? ->
                val currentUserId = userData?.userId ?: 0
                (
                    Pager(
                        config = options,
                        initialKey = 0,
                        remoteMediator = CompetitionRemoteSource(currentUserId),
                        pagingSourceFactory = {
                            CompetitionRepository.observeCompetitionById(currentUserId)
                        }
                    )
                        .flow
                )
                    .cachedIn(viewModelScope)
            }
        }

    fun observe(
        lifecycleOwner: LifecycleOwner,
        command: (PagingData<Competition>) -> Unit,
    ) {
        // Each PagingData emission from the flatMapLatest chain reaches command through
        // launchCommandForOwner for the given owner.
        stateFlow.launchCommandForOwner(lifecycleOwner, command)
    }


    companion object UserCompetitionViewModelFactory {
        fun obtain(activity: FragmentActivity): UserCompetitionViewModel =
            ProducerViewModelFactory { create() }.let { factory ->
                activity.viewModelFor(factory)
            }

        private fun create(): UserCompetitionViewModel =
            UserCompetitionViewModel()
    }
}
