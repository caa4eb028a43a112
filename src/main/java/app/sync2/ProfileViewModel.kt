/*
 * Turns the repository's current-account stream into the LiveData a profile screen needs, and
 * sends profile edits to the server. accountLive feeds currentUser through switchMap, and
 * currentUser then feeds several per-user content streams, each of which follows the latest user.
 * The observe methods attach screen callbacks to these chains, which activate only while observed.
 * submitProfile sends only the changed fields plus any custom field values, saves the returned
 * user, and reports progress through fetchState. The constructor flag can start a user sync when
 * the network is up.
 */
package app.sync2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.api.AccountApi
import app.auth2.MemberLoader
import app.auth2.UserSyncer
import app.base.BaseViewModel
import app.config.AppConfig
import app.db.migrations.ContentRepository
import app.extensions.launchInLifecycleScope
import app.extensions.launchIoInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.log.AppLogger
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.sync.ContentMarker
import com.norletor.mahak.core.data.model.AgeGroup
import com.norletor.mahak.model.UserAccount
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.FilePart
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.content.data.db.ContentCacheDao
import com.norletor.mahak.module.talvobex.data.db.TalvoBexRepository
import com.google.firebase.messaging.FirebaseMessaging
import kotlin.reflect.KProperty1

class ProfileViewModel(callForUpdate: Boolean) : BaseViewModel() {

    /**
     * distinctUntilChanged drops repeated equal accounts, so the switchMap chains below do not
     * tear down and rebuild their sources for the same account.
     */
    private val accountLive: LiveData<Account?> = UserRepository.getAccountsLiveData().distinctUntilChanged()


    /**
     * One loadedUser holder is shared across every account switch. Each emitted user gets its
     * calculated fields filled in before it is posted, so observers never see a user without the
     * completion value.
     */
    private val currentUser: LiveData<UserData?> = run {
        val loadedUser = MutableLiveData<UserData?>()
        accountLive.switchMap {
            AppLogger.log("account changed to userId:${it?.userId}")
            // With no account, user id 0 is queried.
            UserRepository.getUserDataById(
                it?.userId ?: 0
            ).distinctUntilChanged().switchMap { userData ->
                launchInLifecycleScope {
                    userData?.let {
                        AppLogger.log("onload userdata")
                        // A user equal to the one already loaded returns early without posting,
                        // which avoids recalculating and re-notifying. A null user skips this
                        // block and is still posted.
                        if (it != loadedUser.value) {
                            //update calculated fields
                            AppLogger.log("calculating profile fields")
                            it.calculateSubscibeRemindeAndProgress()
                            val profileTotal = profileFieldRules().size
                            // Each validator receives the property value, read by reflection. For
                            // example, with name, last name and gender set but no avatar, birth
                            // date or age group, the fill count is 3 and the completion is 3/6 =
                            // 0.5.
                            val profileFill = profileFieldRules().count { (prop, validator) ->
                                validator(prop.get(it))
                            }
                            // The zero-total guard prevents 0/0 producing NaN; profileFieldRules
                            // currently returns six rules.
                            val profileCompletion = if (profileTotal > 0) {
                                profileFill.toFloat() / profileTotal.toFloat()
                            } else 0f
                            it.profileComplitionProgress =
                                profileCompletion
                        } else return@launchInLifecycleScope
                    }
                    // postValue hands the value to the main thread later, so loadedUser.value can
                    // briefly lag behind the user that was just calculated.
                    loadedUser.postValue(userData)
                }

                loadedUser
            }
        }
    }
    /**
     * Without an account, the returned MutableLiveData never emits, so observers keep their
     * previous count.
     */
    private val accountContents = accountLive.switchMap {
        it?.let { account -> ContentCacheDao.getContentCountLive(account.userId).distinctUntilChanged() }
            ?: MutableLiveData()
    }

    /**
     * This and the following per-user streams fall back to user id 0 when currentUser is null, and
     * each re-queries whenever the user changes.
     */
    private val userDetails = currentUser.switchMap {
        ContentRepository.observePlayList(it?.userId ?: 0).distinctUntilChanged()
    }

    private val userSettings = currentUser.switchMap {
        ContentCacheDao.getDownloadStateLive(it?.userId ?: 0).distinctUntilChanged()
    }

    private val accountMembers = currentUser.switchMap {
        ContentCacheDao.getProgressLive(it?.userId ?: 0).distinctUntilChanged()
    }

    private val userMembers = currentUser.switchMap {
        ContentCacheDao.getUserBookmarksLive(it?.userId ?: 0).distinctUntilChanged()
    }

    private val userFiles = currentUser.switchMap {
        ContentCacheDao.getDownloadedLive(it?.userId ?: 0).distinctUntilChanged()
    }


    /**
     * A missing or guest account yields an empty list at once. Otherwise the repository list is
     * reposted only when it differs from the last one, through a holder shared across emissions.
     */
    private val userProgress = accountLive.switchMap {
        AppLogger.log("get live members on load account: $it")
        if (it != null && !it.isGuest) {
            val memberLive = MutableLiveData<List<UserAccount>>()
            UserRepository.getUserDataLive().switchMap { members ->
                AppLogger.log("get live members on load members: $members")
                launchInLifecycleScope {
                    if (members != memberLive.value) {
                        memberLive.postValue(members)
                    }
                }
                memberLive
            }
        } else MutableLiveData<List<UserAccount>>().apply {
            value = emptyList()
        }

    }

    /**
     * Category content is observed only when the user's ageGroup maps to an id. The inner null
     * falls through to the elvis, which supplies an empty list.
     */
    private val userFilesLive = currentUser.switchMap {
        it?.let { user ->
            if (user.ageGroup?.let { AgeGroup.getAgeGroupIdOrNull(it) } != null)

                TalvoBexRepository.observeByCategory(
                    "profile",
                    AppPrefs.getLang(),
                    viewModelScope
                )
            else null
        } ?: MutableLiveData(emptyList())


    }.distinctUntilChanged()
    /**
     * Starts IDLE. submitProfile moves it to NO_CONNECTION, or to LOADING and then SUCCESS or
     * FAILED.
     */
    val fetchState = MutableLiveData<FetchState>(FetchState.IDLE)


    init {

        // Runs only when requested and online. The user sync finishes before ContentMarker is
        // invoked.
        if (callForUpdate) {
            launchInLifecycleScope {
                if (!AppConfig.isNetworkAvailable()) return@launchInLifecycleScope
                UserSyncer().trySyncUser()
                ContentMarker()()
            }
        }
    }

    /**
     * Both scopes build the view model the same way. The public helpers default callForUpdate to
     * true, so obtaining the view model syncs unless told otherwise.
     */
    companion object {

        /** Obtain a [ProfileViewModel] scoped to a Fragment. */
        fun forFragment(fragment: Fragment, callForUpdate: Boolean = true): ProfileViewModel =
            fragment.viewModelFor(
                ProfileViewModel::class,
                ProducerViewModelFactory { createForFragment(callForUpdate) }
            )

        /** Obtain a [ProfileViewModel] scoped to an Activity. */
        fun forActivity(activity: FragmentActivity, callForUpdate: Boolean = true): ProfileViewModel =
            activity.viewModelFor(
                ProfileViewModel::class,
                ProducerViewModelFactory { createForActivity(callForUpdate) }
            )

        private fun createForFragment(callForUpdate: Boolean) =
            ProfileViewModel(callForUpdate)

        private fun createForActivity(callForUpdate: Boolean) =
            ProfileViewModel(callForUpdate)
        /**
         * Each pair couples a UserData property with a check on its value. gender counts only when
         * above 0, and a null birthDate counts as 0, so it fails. The list order does not affect
         * the completion ratio.
         */
        fun profileFieldRules(): List<Pair<KProperty1<UserData, *>, (Any?) -> Boolean>> = listOf(
            UserData::firstName to { !(it as String?).isNullOrEmpty() },
            UserData::lastName to { !(it as String?).isNullOrEmpty() },
            UserData::gender to { (it as Int) > 0 },
            UserData::avatar to { !(it as String?).isNullOrEmpty() },
            UserData::birthDate to { ((it as Long?) ?: 0L) > 0L },
            UserData::ageGroup to { !(it as String?).isNullOrEmpty() }
        )

    }

    /**
     * Holds the last posted value, so it stays null until currentUser is observed and loaded.
     */
    fun currentUser(): UserData? {
        return currentUser.value
    }

    fun clearUserData(){
        launchIoInLifecycleScope { UserRepository.clearAllUserData() }
    }
    /**
     * Deletes the messaging token before updating the stored account, both on the IO scope.
     */
    fun refreshAccount(userId:Long){
        launchIoInLifecycleScope {
            FirebaseMessaging.getInstance().deleteToken()
            UserRepository.updateAccountById(userId)
        }
    }

    /**
     * When offline, this returns immediately with NO_CONNECTION and Respond(1), and sends no
     * request. Otherwise only fields that differ from originUserData are sent.
     */
    fun submitProfile(originUserData: UserData, userData: UserData,files:MutableList<FilePart>, callback: (Respond<*>) -> Unit) {
        if (!AppConfig.isNetworkAvailable()) {
            fetchState.value = FetchState.NO_CONNECTION
            callback(Respond<Any?>(1))
            return
        }
        fetchState.value = FetchState.LOADING
        launchInLifecycleScope {
            val fields = HashMap<String, String?>()
            if (originUserData.firstName != userData.firstName) {
                userData.firstName?.let { fields.put("first_name", it) }
            }
            if (originUserData.lastName != userData.lastName) {
                userData.lastName?.let { fields.put("last_name", it) }
            }
            // gender is always sent as text once it changes, and age_group is put even when the
            // new value is null. The other changed fields are skipped when their new value is
            // null.
            if (originUserData.gender != userData.gender) {
                fields.put("gender", "${userData.gender}")
            }
            if (originUserData.ageGroup != userData.ageGroup) {
                fields.put("age_group", userData.ageGroup)
            }
            if (originUserData.country != userData.country) {
                userData.country?.let { fields.put("country", it) }
            }
            if (originUserData.state != userData.state) {
                userData.state?.let { fields.put("state", it) }
            }
            if (originUserData.county != userData.county) {
                userData.county?.let { fields.put("county", it) }
            }
            if (originUserData.city != userData.city) {
                userData.city?.let { fields.put("city", it) }
            }
            if (originUserData.birthDate != userData.birthDate) {
                userData.birthDate?.let { fields.put("birth_date", "$it") }
            }
            // Every custom field with a value is sent whether or not it changed. FilePart values
            // are appended to the caller's files list, which mutates that list.
            userData.fields?.forEach { field ->
                field.userValue?.let { value ->
                    when (value) {
                        is FilePart -> files.add(value)
                        else -> fields.put(field.key, "$value")
                    }
                }
            }


            val respond =
                AccountApi.syncDevices(
                    files = files,
                    fields = fields
                )
            // On success, the returned user keeps originUserData's parentId before saving, so the
            // stored record keeps its parent link. A parent account then refetches its members.
            if (respond.isSuccess) {
                (respond.data as UserData?)?.let {
                    it.parentId = originUserData.parentId
                    UserRepository.saveUserData(
                        it
                    )
                    getAccount()?.let { it1 ->
                        if (it1.isParent) MemberLoader().fetchMembers()
                    }
                }
            }
            // LiveData.value must be set on the main thread. fetchState is updated before the
            // callback, so the callback sees the final state.
            withMainContext {

                fetchState.value =
                    if (respond.isSuccess) FetchState.SUCCESS else FetchState.FAILED
                callback(respond)
            }

        }
    }

    /**
     * Each observe helper ties the subscription to the owner's lifecycle, and that subscription is
     * what activates the corresponding switchMap chain.
     */
    fun observeAccountContents(owner: LifecycleOwner, command: (Int) -> Unit) {
        accountContents.observe(owner, command)
    }

    fun observeUserDetails(owner: LifecycleOwner, command: (Int?) -> Unit) {
        userDetails.observe(owner, command)
    }

    fun observeAccount(owner: LifecycleOwner, command: (Account?) -> Unit) {
        accountLive.observe(owner, command)
    }

    fun observeUserFiles(
        owner: LifecycleOwner,
        command: (List<Any>) -> Unit
    ) {
        userFilesLive.observe(owner, command)
    }

    fun observeUserProgress(
        owner: LifecycleOwner,
        command: (List<Any>) -> Unit
    ) {
        userProgress.observe(owner, command)
    }

    fun observeCurrentUser(
        owner: LifecycleOwner,
        command: (UserData?) -> Unit
    ) {
        currentUser.observe(owner, command)
    }

    /**
     * Returns null until accountLive has an active observer and has emitted.
     */
    fun getAccount() = accountLive.value

    /** Returns true if the user is a logged-in parent (not guest). */
    fun isParentLoggedIn(): Boolean {
        // True only for a non-null, non-guest account flagged as parent.
        val account = accountLive.value
        return account != null && !account.isGuest && account.isParent
    }

}
