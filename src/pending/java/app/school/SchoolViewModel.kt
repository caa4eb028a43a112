/*
 * Backs a school screen: on creation it starts three network fetches (topics, ratings and terms),
 * each tracked by its own FetchState LiveData that moves from Idle to NoConnection or Loading,
 * then to Success or Error. A NetworkMonitor flow pushes connectivity into refreshFlag and, when
 * the connection returns, re-runs only the fetches still stuck in NoConnection. Successful topic
 * results are saved through SchoolRepository, and per-user data comes from switchMap
 * transformations over the current user, so it follows account changes. UI code reads everything
 * through observe methods bound to a LifecycleOwner, and instances are built through obtain, which
 * hands the constructor arguments to a factory.
 */
package app.school

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import app.api.RecordUploader
import app.config.AppConfig2
import app.content.viewmodel.BaseAccountActivity
import app.data.sync.TermLoader
import app.extensions.launchInLifecycleScope
import app.extensions.launchIoInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.helper.NetworkMonitor
import app.remote.ServiceGateway
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Rate
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.school.data.db.SchoolRepository
import media.player.PlayerManager
import school.model.Textbook
import java.io.File

class SchoolViewModel(
        val schoolId: Long,
        private val mode: Int,
        val cacheDuration: Long,
        val retryDelay: Long
): BaseAccountActivity() {
    /* A file deleted when the view model is cleared */
    private var cacheFile: File? = null
    /**
     * The three state fields are declared above init, so they already exist when init calls the
     * fetch methods; moving them below init would leave them uninitialized during those calls.
     */
    private val schoolsState = MutableLiveData<FetchState>(FetchState.Idle())
    private val ratingState = MutableLiveData<FetchState>(FetchState.Idle())
    private val profileState = MutableLiveData<FetchState>(FetchState.Idle())
    /**
     * Has no initial value, so its observers see nothing until the first connectivity event
     * arrives.
     */
    private val refreshFlag = MutableLiveData<Boolean>()
    /* A live data used to watch accounts */
    private val accounts = UserRepository.getAccountsLiveData()
    override fun getAccountLiveData() = accounts
    /* A live data used to watch the current user */
    private val currentUser = UserRepository.latestUserData
    private val ratingsData = MutableLiveData<Any?>()
    private var repository = PlayerManager.getInstance()
    // A helper used to check the network connection availability.
    private val networkMonitor = NetworkMonitor()
    // Receive connectivity events
    private val connectionListener = { flag: Boolean ->
        refreshFlag.value = flag
        if (flag) {
            // Only fetches left in NoConnection are retried; a fetch that is Loading, Success or
            // Error is not restarted when the connection comes back.
            if (schoolsState.value is FetchState.NoConnection) fetchSchools()
            if (ratingState.value is FetchState.NoConnection) fetchRatings()
            if (profileState.value is FetchState.NoConnection) fetchProfile()
        }
    }
    /* The initializer */
    init {
        networkMonitor.register()
        // The listener is run on the main context because it, and the fetch methods it calls,
        // assign LiveData with setValue, which must happen on the main thread.
        launchInLifecycleScope {
            networkMonitor.networkState.collect { isConnected ->
                withMainContext {
                    connectionListener.invoke(isConnected)
                }
            }
        }
        fetchSchools()
        fetchRatings()
        fetchProfile()
    }
    val currentUserData: UserData?
        get() = currentUser.value
    // No preparation is performed.
    fun prepare(context: Context, fromCache: Boolean, callback: (Any?) -> Unit) {
    }
    fun refreshRatings() {
        fetchRatings()
    }
    private fun fetchRatings() {
        // The state is assigned synchronously before the coroutine starts, while the coroutine
        // itself uses postValue, which works from any thread.
        if (!AppConfig2.isNetworkAvailable()) {
            ratingState.value = FetchState.NoConnection()
            return
        }
        ratingState.value = FetchState.Loading()
        launchInLifecycleScope {
            val result = RecordUploader.updateRecordStatus(
                type = 43,
                recordIdValue = schoolId,
                recordStatus = 3,
                id = 0
            )
            // The result data is posted whether or not the call succeeded, and it is posted before
            // the state changes.
            ratingsData.postValue(result.data)
            ratingState.postValue(
                if (result.isSuccess)
                    FetchState.Success()
                else
                    FetchState.Error(result.message, result.errorsAsString)
            )
        }
    }
    private fun fetchProfile() {
        if (!AppConfig2.isNetworkAvailable()) {
            profileState.value = FetchState.NoConnection()
            return
        }
        profileState.value = FetchState.Loading()
        launchInLifecycleScope {
            // Only the success or failure of loading the terms is recorded; nothing from the
            // result is kept here.
            val result = TermLoader(schoolId).loadTerms()
            profileState.postValue(
                if (result.isSuccess)
                    FetchState.Success()
                else
                    FetchState.Error(result.message, result.errorsAsString)
            )
        }
    }
    private fun fetchSchools() {
        if (!AppConfig2.isNetworkAvailable()) {
            schoolsState.value = FetchState.NoConnection()
            return
        }
        schoolsState.value = FetchState.Loading()
        launchInLifecycleScope {
            val result = ServiceGateway.fetchTopics(schoolId)
            if (result.isSuccess) {
                // A textbook is saved only when the call succeeds and carries data; a success with
                // null data still ends in FetchState.Success.
                result.data?.let { SchoolRepository.saveTextbook(it) }
            }
            schoolsState.postValue(
                if (result.isSuccess)
                    FetchState.Success()
                else
                    FetchState.Error(result.message, result.errorsAsString)
            )
        }
    }
    // Submits a rating; a returned rate is also stored on the current textbook
    fun rate(context: Context, rating: Int, callback: (Respond<Any?>) -> Unit) {
        // The caller's callback runs first. The rate is then stored only if the response data is a
        // non-null Rate.
        submitRate(
            context = context,
            type = 43,
            recordIdValue = schoolId,
            rate = rating,
            callback = { respond ->
                callback(respond)
                val finalRate = respond.data as Rate?
                finalRate?.let { rate ->
                    // Sync textbook rating db record
                    launchIoInLifecycleScope {
                        // switchMap LiveData updates only while something observes it, so the
                        // textbook is null unless observeSchools has an active observer and a user
                        // is set; in that case no record is saved.
                        val textbook = schoolsForUser.value as Textbook?
                        if (textbook != null) {
                            // The textbook object is changed in place and then saved again, so the
                            // stored record carries the new rate.
                            textbook.rate = rate
                            SchoolRepository.saveTextbook(textbook)
                        }
                    }
                }
            }
        )
    }
// ********** متغیرهای لایو دیتا **********
    /* The can rate live data observable */
    private val canRate = Transformations.switchMap(currentUser) { switchMapUser ->
        // Rating is not allowed by default
        MutableLiveData<Boolean>().apply { value = false }
    }
    /* The courses live data. Watch for user courses. */
    private val userCourses = Transformations.switchMap(currentUser) {
        // When no user is signed in, userId 0 is passed to the query.
        SchoolRepository.getUserSchools(it?.userId ?: 0, schoolId)
    }
    /* The LiveData used to observe user schools */
    private val schoolsForUser = Transformations.switchMap(currentUser) { user: UserData? ->
        user?.let { SchoolRepository.getSchoolsFor(schoolId, it) }
            ?: MutableLiveData<Any?>().apply { value = null }
    }

    /**
     * Each observe method wraps the lambda in an Observer tied to the owner's lifecycle, so it
     * stops receiving values when that owner is destroyed.
     */
    fun observeCanRate(owner: LifecycleOwner, command: (Any?) -> Unit) =
        canRate.observe(owner, Observer(command))

    fun observeRatingsData(owner: LifecycleOwner, command: (Any?) -> Unit) =
        ratingsData.observe(owner, Observer(command))

    fun observeRatingState(owner: LifecycleOwner, command: (Any?) -> Unit) =
        ratingState.observe(owner, Observer(command))

    fun observeSchoolsState(owner: LifecycleOwner, command: (Any?) -> Unit) =
        schoolsState.observe(owner, Observer(command))

    fun observeProfileState(owner: LifecycleOwner, command: (Any?) -> Unit) =
        profileState.observe(owner, Observer(command))

    fun observeRefreshFlag(owner: LifecycleOwner, command: (Any?) -> Unit) =
        refreshFlag.observe(owner, Observer(command))

    fun observeUserCourses(owner: LifecycleOwner, command: (Any?) -> Unit) =
        userCourses.observe(owner, Observer(command))

    fun observeSchools(owner: LifecycleOwner, command: (Any?) -> Unit) =
        schoolsForUser.observe(owner, Observer(command))

    fun observeCurrentUser(owner: LifecycleOwner, command: (Any?) -> Unit) =
        currentUser.observe(owner, Observer(command))

    /**
     * Connectivity callbacks are unregistered before the base cleanup, then the cache file, if one
     * is set, is deleted.
     */
    override fun onCleared() {
        networkMonitor.unregister()
        super.onCleared()
        cacheFile?.delete()
    }

    /**
     * Only the topics are fetched again; ratings and profile keep their current state.
     */
    override fun refresh() {
        fetchSchools()
    }
    /* Used to create instance of the view-model. */
    companion object {
        /* Called to create view model */
        private fun createInstance(schoolId: Long, mode: Int, cacheDuration: Long, retryDelay: Long): SchoolViewModel {
            return SchoolViewModel(schoolId, mode, cacheDuration, retryDelay)
        }
        /* The factory obtain helper */
        fun obtain(activity: FragmentActivity, schoolId: Long, mode: Int, cacheDuration: Long, retryDelay: Long): SchoolViewModel {
            // The lambda captures all four arguments, so the factory can build the instance with
            // createInstance whenever it is asked for one.
            val provider = ProducerViewModelFactory<SchoolViewModel>(
                { createInstance(schoolId, mode, cacheDuration, retryDelay) }
            )
            return activity.viewModelFor(SchoolViewModel::class, provider)
        }
    }
}
