/*
 * Loads a school's questions and score, keeps a FetchState for each, and reloads questions when
 * the connection returns after they failed for lack of it. On construction it registers a network
 * monitor, collects its state on IO and forwards each value to connectionCallback on the main
 * thread, then starts both loads. Each load checks connectivity first, sets NoConnection or
 * Loading synchronously, then fetches in a coroutine and posts Success or Error. Score data is
 * pushed out through dataCommands. checkGuestAccount gates an action behind a non-guest account,
 * and onCleared unregisters the monitor and releases player resources.
 */
package app.viewmodel2

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.action.AppNavigator
import app.api.RecordUploader
import app.base.BaseViewModel
import app.config.AppConfig2
import app.config.ResourceIds
import app.extensions.launchInLifecycleScope
import app.extensions.launchIoInLifecycleScope
import app.extensions.launchMainCoroutine
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.helper.NetworkMonitor
import app.remote.ServiceGateway
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.core.ui.dialog.alert
import com.norletor.mahak.module.school.data.db.SchoolRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import media.player.PlayerManager
import media.player.PlayerWrapper
import media.player.VoicePlayer
import school.model.Question
import java.io.File

class SchoolViewModel(val schoolId: Long) : BaseViewModel() {

    /**
     * Released in onCleared if it was ever set.
     */
    private var resource: PlayerWrapper? = null
    /**
     * Deleted in onCleared, after super.onCleared, if it was ever set.
     */
    private var cacheFile: File? = null

    /**
     * retryAfterNetwork reads this to decide whether a reconnect should trigger a reload.
     */
    private val questionsState = MutableLiveData<FetchState>(FetchState.Idle())
    private val scoreState = MutableLiveData<FetchState>(FetchState.Idle())
    private val saveState = MutableLiveData<FetchState>(FetchState.Idle())
    private val alertCommands = MutableLiveData<Any?>()

    private val accountLiveData = UserRepository.instance.getAccountsLiveData()
    private val userDataLiveData = UserRepository.instance.getLatestUserData()
    private val schoolDataLiveData = SchoolRepository.schoolLiveData(schoolId)

    private val loadCommands = MutableLiveData<Any?>()
    private val dataCommands = MutableLiveData<Any?>()

    /**
     * Lazy, so the VoicePlayer is built with the application context on first access rather than
     * when the view model is created.
     */
    val settings: VoicePlayer by lazy { createSettings() }
    private var networkInfo: PlayerManager = PlayerManager.instance
    private val dispatcher = NetworkMonitor()

    /**
     * Only a true value acts; a loss of connection is ignored here.
     */
    private val connectionCallback: (isConnected: Boolean) -> Unit = { isConnected ->
        if (isConnected) {
            retryAfterNetwork()
        }
    }

    /**
     * The loads below set LiveData.value directly, which must happen on the main thread, so this
     * view model has to be constructed there.
     */
    init {
        dispatcher.register()
        launchIoInLifecycleScope(this) {
            dispatcher.getNetworkState().collect {
                // Switching to the main context lets the callback's reload write
                // questionsState.value safely from the collector.
                withMainContext { connectionCallback(it) }
            }
        }
        loadQuestions()
        loadScore()
    }

    fun getAccount(): UserData? = userDataLiveData.getValue()
    private fun createSettings(): VoicePlayer = VoicePlayer(
        AppConfig2.instance.context
    )

    override fun onCleared() {
        dispatcher.unregister()
        resource?.release()
        super.onCleared()
        cacheFile?.delete()
    }




    // Reloads the questions once the connection is back, if they failed for lack of it
    private fun retryAfterNetwork() {
        // Loading, Error and Success states are left alone; only NoConnection is retried.
        if (questionsState.getValue() is FetchState.NoConnection) {
            loadQuestions()
        }
    }

    fun checkGuestAccount(context: Context, isGetting: Boolean, result: (status: Boolean) -> Unit) {
        // Blocks the calling thread until the repository answers. A null result or a guest account
        // counts as not signed in.
        val account: Account? = runBlocking { UserRepository.instance.countAccounts() }
        if (account == null || account.isGuest) {
            // false is delivered synchronously, before the dialog appears. The positive button
            // opens the auth screen.
            result(false)
            context.alert {
                setTitle(ResourceIds.authDialogTitle)
                setMessage(ResourceIds.authDialogMessage)
                setPositiveButton(ResourceIds.authDialogConfirm) {
                    AppNavigator.INSTANCE.openAuth(context)
                }
                setNegativeText(ResourceIds.authDialogDismiss)
            }
            return
        }
        // The signed-in answer arrives asynchronously on Main, so callers get false at once but
        // true only later.
        launchMainCoroutine(viewModelScope) {
            withContext(Dispatchers.Main) {
                result(true)
            }
        }
    }

    /**
     * Refreshes only the score; questions reload only through retryAfterNetwork.
     */
    fun reload() {
        loadScore()
    }

    fun observeLoadCommands(owner: LifecycleOwner, command: (Any?) -> Unit) {
        loadCommands.observe(owner) { command(it) }
    }

    fun observeDataCommands(owner: LifecycleOwner, command: (Any?) -> Unit) {
        dataCommands.observe(owner) { command(it) }
    }

    fun observeAlertCommands(owner: LifecycleOwner, command: (Any?) -> Unit) {
        alertCommands.observe(owner) { command(it) }
    }

    fun observeUserData(owner: LifecycleOwner, command: (Any?) -> Unit) {
        userDataLiveData.observe(owner) { command(it) }
    }

    private fun loadScore() {
        // For example, when offline the scoreState becomes NoConnection and no request is made.
        if (!AppConfig2.instance.isNetworkAvailable()) {
            scoreState.value = FetchState.NoConnection()
            return
        }
        scoreState.value = FetchState.Loading()
        launchIoInLifecycleScope(this) {
            val respond =
                RecordUploader.INSTANCE.fetchComments(42, schoolId, 3, 0)
            val fetchState =
                if (respond.isSuccess) FetchState.Success() else FetchState.Error(
                    respond.message,
                    respond.errorsAsString
                )
            // postValue is used because this block runs on IO. dataCommands receives respond.data
            // even when the request fails.
            scoreState.postValue(fetchState)
            dataCommands.postValue(respond.data)
        }
    }

    private fun loadQuestions() {
        if (!AppConfig2.instance.isNetworkAvailable()) {
            questionsState.value = FetchState.NoConnection()
            return
        }
        questionsState.value = FetchState.Loading()
        launchInLifecycleScope(this) {
            // The course is saved only when the response succeeded and carried data. A success
            // with null data still reports Success without saving anything.
            val respond = ServiceGateway.instance.fetchUnits(schoolId)
            val data = respond.data as Question?
            if (respond.isSuccess && data != null) SchoolRepository.saveCourse(data)
            val fetchState =
                if (respond.isSuccess) FetchState.Success() else FetchState.Error(
                    respond.message,
                    respond.errorsAsString
                )
            questionsState.postValue(fetchState)
        }
    }

    companion object SchoolViewModelFactory {
        fun obtain(
            owner: FragmentActivity,
            schoolId: Long,
            subjectId: Int
        ): SchoolViewModel {
            val factory =
                ProducerViewModelFactory { SchoolViewModel(schoolId) }
            return owner.viewModelFor(SchoolViewModel::class, factory)
        }
    }
}
