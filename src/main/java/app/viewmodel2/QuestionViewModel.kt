/*
 * Exposes one unit's questions as a paged LiveData stream plus a separate LiveData of fetch
 * states. The Pager uses a FetchStatePagingSource keyed by unitId and hands it the same
 * commandEvents LiveData that observeCommands exposes. Emitted PagingData is filtered through
 * areItemsEqual, cached in viewModelScope and turned into LiveData for observePagedQuestions.
 * submitQuestion sends a request for the question and then asks the navigator to refresh its
 * parent page. obtain builds instances through a producer factory.
 */
package app.viewmodel2

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import app.action.AppNavigator
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.remote.ServiceGateway
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.data.model.FetchState
import kotlinx.coroutines.flow.distinctUntilChanged
import media.player.PlayerManager
import paging.FetchStatePagingSource
import school.model.Question

class QuestionViewModel(private val unitId: Long) : ViewModel() {

    private val accountLiveData = UserRepository.instance.getAccountsLiveData()
    private val userDataLiveData = UserRepository.instance.getLatestUserData()
    /**
     * Starts as Idle, so an observer registered before any load still receives a state at once.
     */
    private val commandEvents = MutableLiveData<FetchState>(FetchState.Idle())
    private var networkInfo: PlayerManager = PlayerManager.instance

    private val pagedQuestions = createPagedQuestions()

    fun getAccount(): Account? = accountLiveData.getValue()

    @OptIn(ExperimentalPagingApi::class)
    private fun createPagedQuestions(): LiveData<PagingData<Question>> {
        // Each page holds one question and the first load fetches one. The next page is requested
        // once the list is within one item of its loaded edge.
        val pagingOptions =
            PagingConfig(
                pageSize = 1,
                prefetchDistance = 1,
                enablePlaceholders = true,
                initialLoadSize = 1
            )

        return Pager(
            config = pagingOptions,
            initialKey = unitId,
            remoteMediator = null
        ) {
            // The cast fixes the Long key and Question item types the Pager expects; a mismatch
            // would only surface at runtime, when items are read.
            @Suppress("UNCHECKED_CAST") (FetchStatePagingSource(unitId, commandEvents) as PagingSource<Long, Question>)
        }.flow
            .distinctUntilChanged { old, new ->
                areItemsEqual(old, new)
            }
            .cachedIn(viewModelScope)
            .asLiveData()
    }
    private fun areItemsEqual(
        old: PagingData<Question>,
        new: PagingData<Question>
    ): Boolean{
        return old == new
    }

    fun submitQuestion(context: Context, question: Question) {
        // refreshPage runs only after fetchModules returns, so navigation always follows the
        // request.
        launchInLifecycleScope(this) {
            ServiceGateway.instance.fetchModules(question.id)
            AppNavigator.INSTANCE.refreshPage(context, question.parentId, Action.QUESTION.id)
        }
    }

    fun observeCommands(owner: LifecycleOwner, command: (FetchState) -> Unit) {
        commandEvents.observe(owner) { command(it) }
    }

    fun observePagedQuestions(owner: LifecycleOwner, command: (PagingData<Question>) -> Unit) {
        pagedQuestions.observe(owner) { command(it) }
    }

    companion object QuestionViewModelFactory {

        fun obtain(
            owner:  FragmentActivity, subjectId: Long
        ): QuestionViewModel {
            // subjectId becomes the unitId used both as the Pager's initial key and as the paging
            // source's key.
            val factory =
                ProducerViewModelFactory { QuestionViewModel(subjectId) }
            return owner.viewModelFor(QuestionViewModel::class, factory)
        }
    }
}
