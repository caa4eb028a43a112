/*
 * Drives the splash sequence as a state machine held in a StateFlow of SplashState, where each
 * state that reaches its finished form starts the next step. Every account emission restarts a job
 * that collects this splash state flow, so the current step is evaluated again with the newest
 * account. The steps run from app config through optional language and age-group selection and
 * login, then page config and media guides, and end at End. Each fetch reports its progress in a
 * separate fetchState flow, which connectivity changes and resumeSplashStep use to retry the
 * current step.
 */
package app.sync2

import app.config.AppConfig2
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.viewmodel.ProducerViewModelFactory
import app.auth2.ConfigLoader
import app.auth2.SessionCreator
import kotlinx.coroutines.flow.MutableStateFlow
import app.log.AppLogger
import app.extensions.isNetworkAvailable
import app.extensions.launchCommandForOwner
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.norletor.mahak.App
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.model.SplashState
import app.helper.NetworkMonitor
import app.pageload.PageConfigLoader
import kotlinx.coroutines.Job
import app.talvobex.sync.TalvoBexSync

/**
 * Also listens to shared preference changes, so that a language written to preferences can move
 * the SelectingLanguage step forward.
 */
class SplashViewModel(app: Application) : ViewModel(), SharedPreferences.OnSharedPreferenceChangeListener {

    private val networkMonitor = NetworkMonitor()
    /**
     * The cast throws if the Application is not App, so this model only works inside that
     * application class.
     */
    private val app = app as App
    private val connectivityHandler: (Boolean) -> Unit = {
        onConnectivityChanged(it)
    }

    private val accountFlow = UserRepository.getAccountsFlow()
    private val accountLiveData = UserRepository.getUserDataLiveData()
    /**
     * Starting at Idle makes the first collector call onIdle, which starts the config fetch.
     */
    private val mSplashState = MutableStateFlow<SplashState>(SplashState.Idle())
    /**
     * All fetch steps and checkSession share this one flow, so it only holds the outcome of the
     * most recent attempt.
     */
    private val fetchState = MutableStateFlow<FetchState>(FetchState.Idle())
    private val preferences: SharedPreferences
    /**
     * Holds the current splash-state collector so a new account can cancel it first.
     */
    private var loadJob: Job? = null

    // "0" means no age group has been chosen yet
    private var ageGroup: String = "0"

    init {
        // Registered here and unregistered in onCleared, so it is active for the whole life of
        // this model.
        networkMonitor.register()
        launchInLifecycleScope(this) {
            networkMonitor.networkState.collect {
                // Connectivity handling changes state flows and starts fetches, so it is switched
                // to the main context first.
                withMainContext {
                    connectivityHandler(it)
                }
            }
        }

        preferences = this.app.getSharedPreferences(AppConfig2.appName, Context.MODE_PRIVATE)

        // The listener is this model itself, so it stays reachable as long as the model does, and
        // onCleared removes it.
        preferences.registerOnSharedPreferenceChangeListener(this)

        launchInLifecycleScope(this) {
            accountFlow.collect {
                observeAccount(it)
            }
        }
    }

    private fun observeAccount(account: Account?) {
        AppLogger.log("on load account:" + account?.userId)
        // Without this cancel, two collectors would both react to the same state and start the
        // same fetch twice.
        loadJob?.cancel()
        loadJob = launchInLifecycleScope(this) {

            // The stored age group is read once, when an account exists and none has been chosen
            // yet; a null result keeps "0".
            if (account!=null && ageGroup =="0"){
                ageGroup = UserRepository.countUserData() ?: "0"
            }

            // A new collector gets the current value first, so a new account replays the current
            // step. For example, in Login a non-null account leads straight to fetchPageConfig.
            mSplashState.collect {
                AppLogger.log("on changed splash state:" + it.javaClass)
                when (it) {
                    is SplashState.Idle -> {
                        onIdle()
                    }

                    is SplashState.Intro -> {
                        if (it.isDisplayed)
                            startAppFlow()
                    }

                    is SplashState.SelectingLanguage -> {
                        // routeAccount sets this state with null to wait; a non-empty value from
                        // the preference listener moves on to the age-group check.
                        if (!it.lang.isNullOrEmpty())
                            routeAgeGroup(account)
                    }

                    is SplashState.SelectingAgeGroup -> {
                        // Reached through setAgeGroup; an empty string keeps the flow waiting.
                        if (!it.ageGroup.isNullOrEmpty()) {
                            routeLogin(account)
                        }
                    }

                    is SplashState.FetchAppConfig -> {
                        // Idle, Loading, Error and NoConnection leave the flow on this step until
                        // a retry succeeds.
                        if (it.fetchState is FetchState.Success) {
                            routeAccount(account)
                        }
                    }

                    is SplashState.Login -> {
                        // Login only moves on once an account is present; the next account
                        // emission restarts the collector, which replays this state.
                        if (account != null) {
                            fetchPageConfig()
                        }
                    }

                    is SplashState.FetchPageConfig -> {
                        if (it.fetchState is FetchState.Success) {
                            fetchMediaGuides()
                        }
                    }

                    is SplashState.FetchTalvoBex -> {
                        if (it.fetchState is FetchState.Success) {
                            // End is terminal; no branch leaves it.
                            mSplashState.value = SplashState.End()
                        }
                    }

                    is SplashState.CompleteProfile -> {}

                    is SplashState.End -> {}
                }
            }
        }
    }

    private fun onConnectivityChanged(isAvail: Boolean) {
        // Only a NoConnection outcome is retried automatically. An Error waits for
        // resumeSplashStep.
        if (isAvail && this.fetchState.value is FetchState.NoConnection)
            when (mSplashState.value) {
                is SplashState.FetchAppConfig -> {
                    fetchAppConfig()
                }

                is SplashState.FetchPageConfig -> {
                    fetchPageConfig()
                }

                is SplashState.FetchTalvoBex -> {
                    fetchMediaGuides()
                }

                is SplashState.Login -> {
                    checkSession()
                }

                else -> {

                }
            }

    }

    private fun fetchAppConfig() {
        AppLogger.log("on fetch app config")
        // Resetting to Idle first shows observers that the step has restarted, before any early
        // return.
        mSplashState.value = SplashState.FetchAppConfig(FetchState.Idle())
        val cacheAvail = AppPrefs.isConfigInitialized
        val isAvail = app.isNetworkAvailable()
        // Offline with no cached config is the only case that stops here; offline with a cache
        // counts as success.
        if (!isAvail && !cacheAvail) {
            fetchState.value = FetchState.NoConnection()
            mSplashState.value = SplashState.FetchAppConfig(fetchState.value)
            return
        }
        launchInLifecycleScope(this) {
            if (!isAvail) {
                fetchState.value = FetchState.Success()
            }else{
                fetchState.value = FetchState.Loading()
                val res = ConfigLoader().loadConfigSafely()
                fetchState.value = if (res.isSuccess) {
                    FetchState.Success()
                } else {
                    FetchState.Error(res.message, res.errorsAsString)
                }
            }
            // The step is published only after fetchState is final, so the collector sees Success
            // or the failure in one value.
            mSplashState.value = SplashState.FetchAppConfig(fetchState.value)
        }
    }

    private fun fetchMediaGuides() {
        AppLogger.log("on fetch media guides")
        mSplashState.value = SplashState.FetchTalvoBex(FetchState.Idle())
        launchInLifecycleScope(this) {
            if (app.isNetworkAvailable()) {
                fetchState.value = FetchState.Loading()
                val res = TalvoBexSync().loadMediaGuides()
                fetchState.value = if (res.isSuccess) {
                    FetchState.Success()
                } else {
                    FetchState.Error(res.message, res.errorsAsString)
                }
            } else {
                // When offline, the media guides are skipped and the step counts as success, so
                // the splash can still reach End.
                fetchState.value = FetchState.Success()
            }
            mSplashState.value = SplashState.FetchTalvoBex(fetchState.value)
        }
    }

    private fun fetchPageConfig() {
        AppLogger.log("on fetch page config")
        mSplashState.value = SplashState.FetchPageConfig(FetchState.Idle())
        launchInLifecycleScope(this) {
            if (app.isNetworkAvailable()) {
                fetchState.value = FetchState.Loading()
                val res = PageConfigLoader().getPageConfigs()
                fetchState.value = if (res.isSuccess) {
                    FetchState.Success()
                } else {
                    FetchState.Error(res.message, res.errorsAsString)
                }
            } else {
                // As with media guides, being offline skips the page config without blocking the
                // flow.
                fetchState.value = FetchState.Success()
            }
            mSplashState.value = SplashState.FetchPageConfig(fetchState.value)

        }
    }

    private fun routeAccount(account: Account?) {
        // The language screen is only shown when detection is enabled and no language has been
        // selected yet.
        if (AppPrefs.isDetectLang && !AppPrefs.isLangSelected) {
            mSplashState.value = SplashState.SelectingLanguage(null)
        } else {
            routeAgeGroup(account)
        }
    }

    private fun onIdle() {
        startAppFlow()
    }

    private fun startAppFlow() {
        fetchAppConfig()
    }

    private fun routeLogin(account: Account?) {
        // Without an account the flow stops at Login; otherwise it goes straight on to page
        // config.
        if (account == null) {
            mSplashState.value = SplashState.Login()
        } else {
            fetchPageConfig()
        }
    }

    private fun routeAgeGroup(account: Account?) {
        // Asks for an age group only when detection is on and none is known, whether stored or
        // chosen.
        if (AppPrefs.isDetectAgeGroup && ageGroup == "0") {
            mSplashState.value = SplashState.SelectingAgeGroup(null)
        }else{
            routeLogin(account)
        }
    }

    /**
     * Reports only through fetchState and never changes the splash state; moving on depends on a
     * later account emission.
     */
    fun checkSession() {
        val isAvail = app.isNetworkAvailable()
        if (!isAvail) {
            fetchState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope(this) {
            // Uses the current ageGroup, which may still be "0" when no age group was chosen or
            // detection is off.
            val res = SessionCreator(ageGroup).createSessionEntry()
            fetchState.value = if (res.isSuccess) {
                FetchState.Success()
            } else {
                FetchState.Error(res.message, res.errorsAsString)
            }

        }
    }


    fun finishSplash() {
        // Jumps straight to the terminal state, skipping any remaining steps.
        mSplashState.value = SplashState.End()
    }

    fun showIntro() {
        mSplashState.value = SplashState.Intro(true)
    }

    fun setAgeGroup(ageGroup: String) {
        // Stored before the state is emitted, so a later checkSession sends the chosen group.
        this.ageGroup = ageGroup
        mSplashState.value = SplashState.SelectingAgeGroup(ageGroup)
    }

    /**
     * Repeats the fetch or session step the flow is currently on; states that wait for user input
     * are left unchanged.
     */
    fun resumeSplashStep() {
        when (mSplashState.value) {
            is SplashState.FetchAppConfig -> {
                fetchAppConfig()
            }

            is SplashState.FetchPageConfig -> {
                fetchPageConfig()
            }

            is SplashState.FetchTalvoBex -> {
                fetchMediaGuides()
            }

            is SplashState.Login -> {
                checkSession()
            }

            else -> {

            }
        }
    }

    /**
     * Removes the two registrations made in init; the collector jobs are not cancelled here.
     */
    override fun onCleared() {
        preferences.unregisterOnSharedPreferenceChangeListener(this)
        networkMonitor.unregister()
        super.onCleared()
    }

    fun observeAccountLiveData(owner: LifecycleOwner, command: (String) -> Unit) {
        // Null values are dropped, so command only ever receives a string.
        accountLiveData.observe(owner) { it?.let(command) }
    }

    fun observeFetchState(owner: LifecycleOwner, command: (FetchState) -> Unit) {
        launchCommandForOwner(fetchState, owner, command)
    }

    fun observeSplashState(owner: LifecycleOwner, command: (SplashState) -> Unit) {
        launchCommandForOwner(mSplashState, owner, command)
    }


    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if ("lang" == key && sharedPreferences != null) {
            // If the key was removed, AppPrefs.defaultLang is used instead, and the language step
            // moves on with it.
            val newValue = sharedPreferences.getString(key, AppPrefs.defaultLang)
            if (newValue != null)
                mSplashState.value = SplashState.SelectingLanguage(newValue)

        }
    }

    companion object {

        /**
         * The factory lambda only runs when no model exists yet for this activity, so repeated
         * calls return the same instance.
         */
        fun get(activity: FragmentActivity): SplashViewModel {
            val factory = ProducerViewModelFactory {
                createViewModel(activity)
            }
            return activity.viewModelFor(SplashViewModel::class, factory)
        }

        private  fun createViewModel(activity: FragmentActivity): SplashViewModel{
            val app = activity.application
            return SplashViewModel(app)
        }
    }
}
