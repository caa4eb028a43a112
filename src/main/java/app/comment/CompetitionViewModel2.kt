/*
 * Holds the state of one competition screen, keyed by the competitionId given at construction. On
 * creation it checks the network, marks fetchState as Loading, loads the stored user and runs
 * CompetitionLoader, then CompetitionFetcher, posting the loader's outcome to fetchState. The
 * displayed competition comes from the repository's window for the latest user and this
 * competition, and is rebuilt whenever the user changes. loadCompetitions stores fresh entries and
 * then hands the winner response to a callback on the main thread.
 */
package app.comment

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import app.competition.CompetitionRemoteSource
import app.competition.sync.CompetitionFetcher
import app.competition.sync.CompetitionLoader
import app.config.AppConfig
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.competition.data.db.CompetitionRepository
import com.norletor.mahak.module.competition.model.Competition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CompetitionViewModel2(
    val competitionId: Long
) : ViewModel() {

    companion object {
        /**
         * The factory lambda builds the instance from the competitionId passed here.
         */
        fun get(activity: FragmentActivity, competitionId: Long): CompetitionViewModel2 =
            viewModelFor(
                activity,
                CompetitionViewModel2::class,
                ProducerViewModelFactory { CompetitionViewModel2(competitionId) }
            )

        // A missing user falls back to user id 0
        private fun competitionsFor(
            viewModel: CompetitionViewModel2,
            userData: UserData?
        ) = CompetitionRepository.observeCompetitionWindow(
            userData?.userId ?: 0L,
            viewModel.competitionId
        ).distinctUntilChanged()
    }

    private val userLiveData: LiveData<UserData?> = UserRepository.getLatestUserData()

    private val fetchState = MutableLiveData<FetchState>(FetchState.Idle())

    /**
     * Kotlin runs property initializers in declaration order, so this must stay below
     * userLiveData, which buildClips reads.
     */
    private val competitionsLiveData: LiveData<Competition> = buildClips()

    init {
        // init runs after the initializers above, so fetchState already exists when loadUserData
        // writes to it.
        loadUserData()
    }

    private fun loadUserData() {
        // When offline, only NoConnection is set and no coroutine is launched.
        if (AppConfig.isNetworkAvailable().not()) {
            this.fetchState.value = FetchState.NoConnection()
            return
        }

        this.fetchState.value = FetchState.Loading()

        launchInLifecycleScope {
            // With no stored user the coroutine ends here and fetchState stays Loading.
            val userData = UserRepository.getUserData() ?: return@launchInLifecycleScope

            val respond = CompetitionLoader(userData.userId, competitionId).fetchCompetition().apply {
                // postValue is used because this runs inside the coroutine, and postValue can be
                // called from any thread.
                this@CompetitionViewModel2.fetchState.postValue(
                    if (isSuccess) FetchState.Success()
                    else FetchState.Error(message, errorsAsString)
                )
            }

            // This second fetch runs after the loader whatever the loader's result was.
            CompetitionFetcher(competitionId).fetchCompetition()
        }
    }

    private fun buildClips(): LiveData<Competition> =
        userLiveData.switchMap { competitionsFor(this, it) }

    fun loadCompetitions(callbackForMainThread: (Respond<List<Competition.Answer>>) -> Unit) {
        launchInLifecycleScope {
            CompetitionRemoteSource.fetchCompetitions(competitionId).apply {
                // If the call succeeds but data is null, nothing is stored, yet the winner is
                // still fetched.
                if (isSuccess)
                    data?.let {
                        CompetitionRepository.replaceCompetitionEntries(competitionId, it)
                    }
                else {
                    withContext(Dispatchers.Main) {
                        // On failure the callback gets code 1 with the message, and the winner
                        // fetch is skipped.
                        callbackForMainThread(Respond(1, message))
                    }
                    return@launchInLifecycleScope
                }
            }
            CompetitionRemoteSource.fetchWinner(competitionId).apply {
                withContext(Dispatchers.Main) {
                    // The winner response goes to the callback unchanged, whether or not it
                    // succeeded.
                    callbackForMainThread(this@apply)
                }
            }
        }
    }

    fun refresh() {
        loadUserData()
    }

    fun observeCompetitions(owner: LifecycleOwner, command: (Competition) -> Unit) {
        // Room answers null until the competition is stored; the screen waits for it.
        this.competitionsLiveData.observe(owner) { it?.let(command) }
    }

    fun observeFetchState(owner: LifecycleOwner, command: (FetchState) -> Unit) {
        this.fetchState.observe(owner) { command(it) }
    }
}
