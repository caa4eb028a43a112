/*
 * Main-screen view model that turns repository LiveData for the account and the user into streams
 * for footer items, menu items, messages and notification counts, each rebuilt with switchMap when
 * the account, user data or language changes. Each account emission sets lastUserId, which drives
 * a Firebase token check, and a change of user id stops the player and starts an account sync.
 * Preference changes for language and seen messages feed LiveData that re-drive the footer and
 * message streams, and a returning network connection repeats a footer refresh that failed for
 * lack of network. The init block registers listeners and starts background music. onCleared
 * removes those listeners, saves or clears the last playback, and stops the trackers.
 */
package app.sync2

import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import app.action.CrashReporter
import app.action.UserActivityTracker
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.util.StateSet
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.api.AccountApi
import coil3.SingletonImageLoader
import coil3.asDrawable
import coil3.request.ImageRequest
import com.norletor.mahak.App
import com.norletor.mahak.AppReceiver
import com.norletor.mahak.component.player.ui.service.ServiceBgMusic
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.AgeGroup
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.model.FirebaseToken
import com.norletor.mahak.model.MainFooterItem
import com.norletor.mahak.model.UserAccount
import com.norletor.mahak.module.content.data.db.ContentCacheDao
import com.norletor.mahak.module.notification.data.db.NotifDatabaseAccess
import com.norletor.mahak.module.notification.model.Notif
import com.norletor.mahak.module.payment.model.Order
import com.google.firebase.messaging.FirebaseMessaging
import app.config.AppConfig2
import app.action.CrashReporter as CrashMonitor
import dimens.dpToPx
import app.extensions.isNetworkAvailable
import app.extensions.launchInLifecycleScope
import app.extensions.launchIoInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import image.defaultDrawable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import util.differsFrom as isDifferentFrom
import app.auth2.MemberLoader as FamilyLoader
import app.auth2.FooterLoader
import app.auth2.NoticeSyncer as MessageLoader
import app.log.AppLogger
import app.talvobex.ui.GuidePlayer
import app.network.ApiConfig
import app.auth2.NoticeSyncer
import playback.PlaybackLauncher
import media.player.PlayerManager
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.db.migrations.ContentRepository
import app.storage3.PlaybackPrefs.instance as PlaybackPrefs
import app.auth2.UserSyncer
import util.ObservableLong
import app.viewmodel.ProducerViewModelFactory

class MainViewModel(application: Application) : BaseViewModel(application),
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Named companion that gives screens a single way to get this view model for an activity.
     */
    companion object Factory {
        /**
         * Passes viewModelFor a ProducerViewModelFactory whose lambda builds the view model from
         * the activity's application.
         */
        fun obtain(activity: FragmentActivity): MainViewModel =
            viewModelFor(activity, MainViewModel::class, ProducerViewModelFactory {
                MainViewModel(activity.application)
            })

    }

    var playbackPosition = 0L
    /**
     * Holds the job started by triggerAccountSync despite its name. Each call overwrites it, and
     * clearUserSession cancels only the latest one.
     */
    private var bgMusicJob: Job? = null
    /**
     * Makes restoreLastPlayback run its body at most once for the life of this instance.
     */
    private var isStarted = false
    /**
     * distinctUntilChanged drops repeated equal emissions, so the footer, menu and notification
     * streams that switchMap on this are not rebuilt for unchanged data.
     */
    private val userAccountData =
        UserRepository.getUserDataLiveList().distinctUntilChanged()
    private val contentData =
        ContentCacheDao.getContents()
    /**
     * Starts from the stored language and is updated only by the "lang" preference key. A change
     * here rebuilds the footer flow for the new language.
     */
    private val languageState = MutableLiveData(AppPrefs.getLang())
    /**
     * Has no initial value, so observers see null until the first refresh. onConnectivityChanged
     * checks it for NO_CONNECTION to decide whether to retry.
     */
    private val fetchState = MutableLiveData<FetchState>()
    private val selectedFooterItem = MutableLiveData<MainFooterItem>()
    /**
     * Starts from the stored flag and is updated by the "seen_message" preference key.
     * buildSeenMessageFlow reads it to hide or show menu messages.
     */
    private val seenMessageState = MutableLiveData<Boolean>(AppPrefs.isMessageSeen())
    /**
     * The cast throws if the application is not App.
     */
    private val app = application as App
    /**
     * Starts at 0, which onUserIdChanged treats as "no user". It is set from each non-null account
     * emission.
     */
    private val lastUserId = ObservableLong(0)
    /**
     * Kept in a field because observeForever is not tied to a lifecycle, and onCleared must remove
     * this same instance.
     */
    private val connectivityObserver = Observer<Boolean> {
        onConnectivityChanged(it)
    }
    private val orderState = MutableStateFlow<Order?>(null)
    private val orderFlow = orderState.asStateFlow()
    /**
     * The change listener on this file handles only the "lang" and "seen_message" keys.
     */
    private val preferences = app.getSharedPreferences(AppConfig2.appName, Context.MODE_PRIVATE)
    private val fetchStatus = MutableStateFlow<FetchState>(FetchState.IDLE)
    private val fetchStatusFlow = fetchStatus.asStateFlow()
    /**
     * These streams are built in declaration order during construction. userAccountData and
     * accountData must stay declared above the streams that switchMap on them, or those calls
     * would see null.
     */
    private val accountData: LiveData<Account?> = createAccountData()
    private val userDataFlow: LiveData<UserData?> = createUserDataFlow()
    private val messagesFlow: LiveData<List<Any?>?> = createMessagesFlow()
    private val footerItemsFlow: LiveData<List<MainFooterItem?>?> = createFooterItemsFlow()
    private val menuItemsFlow: LiveData<List<Any?>?> = createMenuItemsFlow()
    private val notificationCountFlow: LiveData<Notif?> = createNotificationCountFlow()
    val accountDataFlow: LiveData<Account?>
        get() = accountData
    
    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun selectFooterItem(item: MainFooterItem) {
        selectedFooterItem.value = item
    }
    
    /**
     * Sends only the age_group field. The repository is updated only for a successful result with
     * non-null data, but the callback always gets the full result on the main thread.
     */
    fun updateAgeGroup(ageGroup: String, callback: (Respond<UserData>) -> Unit) {
        launchInLifecycleScope {
            val result = AccountApi.updateUser(emptyList(), mapOf("age_group" to ageGroup))
            if (result.isSuccess) {
                result.data?.let {
                    UserRepository.saveUserData(it)
                }
            }
            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }
    
    /**
     * Public entry to the footer refresh. It is also called after the first footer load of each
     * built menu flow and when the network returns after a NO_CONNECTION state.
     */
    fun triggerRefresh() {
        refreshSubscription()
    }
    
    /**
     * Registers the preference listener and connectivity observer, sets the initial order state
     * and starts watching user id changes. It then announces startup, records the entry and starts
     * background music.
     */
    init {
        preferences.registerOnSharedPreferenceChangeListener(this)
        connectivity().observeForever(connectivityObserver)
        loadSampleOrder()
        lastUserId.observe { old, new ->
            onUserIdChanged(old, new)
        }
        // Explicit broadcast addressed to AppReceiver by class, carrying the INITIAL action
        // string.
        app.sendBroadcast((Intent(app, AppReceiver::class.java)).setAction("com.norletor.mahak.action.INITIAL"))
        // The app id string goes through toLongOrNull, so a non-numeric id is passed as null.
        UserActivityTracker.recordEntityAction(
            3,
            AppConfig2.appName,
            ApiConfig.getAppId().toLongOrNull())
        // Waits one second, then starts the background music service on the main thread.
        launchInLifecycleScope {
            delay(1000)
            withMainContext {
                ServiceBgMusic.start(app)
            }
        }
    }
    
    /**
     * Replaces orderState with a fixed order of three items. Each item has quantity 5, price 20
     * and sale price 10, and the order totals are 0. It runs at construction and again when the
     * network returns while fetchStatus is NO_CONNECTION.
     */
    private fun loadSampleOrder() {
        orderState.value =
            Order(
                id = 1,
                status = 0,
                price = Order.Price(
                    totalPrice = 0, totalPayment = 0, currencyUnit = ""
                ),
                createdAt = 1736524288,
                items = listOf(
                    Order.Item(
                        id = 1,
                        title = "Book 1",
                        number = 5,
                        price = Order.Item.Price(
                            price = 20,
                            salePrice = 10,
                            currencyUnit = ""
                        )
                    ),
                    Order.Item(
                        id = 2,
                        title = "Book 2",
                        number = 5,
                        price = Order.Item.Price(
                            price = 20,
                            salePrice = 10,
                            currencyUnit = ""
                        )
                    ), Order.Item(
                        id = 3,
                        title = "Book 3",
                        number = 5,
                        price = Order.Item.Price(
                            price = 20,
                            salePrice = 10,
                            currencyUnit = ""
                        )
                    )
                )
            )
    }
    
    private fun refreshSubscription() {
        // The network check comes first, and NO_CONNECTION is posted so that onConnectivityChanged
        // can retry once connectivity returns.
        if (!app.isNetworkAvailable()) {
            fetchState.postValue(FetchState.NO_CONNECTION)
            return
        }
        launchInLifecycleScope {
            // With no account yet, it returns quietly and fetchState keeps its previous value.
            val account: Account = accountDataFlow.value ?: return@launchInLifecycleScope
            fetchState.postValue(FetchState.LOADING)
            // Loads footer data for the current user and language. languageState is read at call
            // time, so a language switch during the request is not reflected.
            val response = FooterLoader(
                account.userId, languageState.value!!,
            ).loadFooter()
            // A failed response becomes Error carrying the response message.
            fetchState.postValue(if (response.isSuccess) FetchState.SUCCESS else FetchState.Error(
                response.message,
                null
            ))
        }
    }
    
    /**
     * Id 0 is the initial ObservableLong value and means no signed-in user, so no token work is
     * done for it.
     */
    private fun onUserIdChanged(old: Long, id: Long) {
        AppLogger.log("on changed userId:" + id)
        if (id == 0L) {
            return
        }
        // The token arrives asynchronously. Only the success path is handled, so a failed token
        // fetch does nothing.
        FirebaseMessaging.getInstance().token.addOnSuccessListener {
            onFirebaseTokenChanged(id, it)
        }
    }
    
    private fun onFirebaseTokenChanged(userId: Long, token: String?) {
        AppLogger.log("firebase new token received")
        // Reads the stored token on an IO coroutine and writes a new record only when the stored
        // token differs from the one received.
        launchIoInLifecycleScope {
            val account = ContentRepository.getToken(userId)
            if (token != account?.token) {
                AppLogger.log("firebase old token replaced")
                ContentRepository.saveToken(FirebaseToken(userId, token!!, 0))
            }
        }
    }
    
    /**
     * Runs the account sync in order: fetch the account, sync the user, reload user data, then
     * fetch family members only for a parent, and finally sync the first 50 notices.
     */
    private fun triggerAccountSync() {
        bgMusicJob = launchInLifecycleScope {
            // Returns without syncing when the repository gives no account.
            val account = UserRepository.countAccounts() ?: return@launchInLifecycleScope
            UserSyncer().trySyncUser()
            val data = UserRepository.getUserData()
            if (data != null && data.isParent()) {
                FamilyLoader().fetchMembers()
            }
            NoticeSyncer(account.userId, 0, 50).sync()
        }
    }
    
    /**
     * Follows accountData, so a new account swaps in that account's message source.
     * distinctUntilChanged skips equal lists.
     */
    private fun createMessagesFlow(): LiveData<List<Any?>?> =
        accountData.switchMap {
            createMessagesFlow(it)
        }.distinctUntilChanged()
    
    private fun createMenuItemsFlow(): LiveData<List<Any?>?> =
        userAccountData.switchMap {
            createMenuItemsFlow(it)
        }
    
    /**
     * Each userAccountData emission builds a new footer flow for that user's id and age group,
     * which also follows language changes.
     */
    private fun createFooterItemsFlow() = userAccountData.switchMap {
        createMenuItemsFlowHolder(it)
    }
    
    private fun createNotificationCountFlow(): LiveData<Notif?> {
        return userAccountData.switchMap {
            createNotificationCountFlow(it)
        }
    }
    
    private fun createUserDataFlow(): LiveData<UserData?> =
        accountData.switchMap {
            createUserDataFlow(it)
        }.distinctUntilChanged()
    
    /**
     * Mediator over the repository account LiveData. It updates lastUserId and starts trackers on
     * first sign-in. It also stops playback and syncs on a user switch, and forwards only changed
     * accounts.
     */
    private fun createAccountData(): LiveData<Account?> {
        val result = MediatorLiveData<Account?>()
        result.addSource(UserRepository.getAccountsLiveData()) { account ->
            AppLogger.log("on changed account with id:" + account?.userId?.toString() ?: "null")
            // A null account leaves lastUserId unchanged, so signing out does not report id 0.
            if (account != null) {
                lastUserId.set(account.userId)
            }
            // Taken only on the move from no cached account to a real one, so the trackers start
            // once per sign-in.
            if (cachedAccount == null && account != null) {
                UserActivityTracker.start()
                CrashReporter.start()
                CrashMonitor.start()
            }
            // Example: account id 5 with edited fields differs from the cached one but keeps its
            // userId, so it is only forwarded. A switch to id 7, or between null and an account,
            // also stops the player and starts triggerAccountSync.
            if (cachedAccount != account) {
                if (cachedAccount?.userId != account?.userId) {
                    PlayerManager.getInstance().stop()
                    triggerAccountSync()
                }
                cachedAccount = account
                result.value = account
            }
        }
        return result.distinctUntilChanged()
    }
    
    /**
     * The last account the mediator forwarded. It is compared with each new emission to detect the
     * first sign-in and user switches.
     */
    private var cachedAccount: Account?=null
    
    private fun createUserDataFlow(account: Account?): LiveData<UserData?> {
        // With no account, it queries user id 0.
        return UserRepository.getUserDataById(account?.userId ?: 0).map {
            // The call changes the item in place, and the same object is passed on, so observers
            // get the computed fields.
            it?.calculateSubscibeRemindeAndProgress()
            it
        }
    }
    
    private fun createMessagesFlow(account: Account?): LiveData<List<Any?>?> {
        // Null and guest accounts get an already-filled empty list, so observers see an empty list
        // right away instead of waiting.
        return if (account == null || account.isGuest) {
            return MutableLiveData<List<Any?>?>().apply {
                value = emptyList()
            }
        } else
            UserRepository.getUserDataLive() as LiveData<List<Any?>?>
    }
    
    private fun createNotificationCountFlow(account: UserAccount?): LiveData<Notif?> {
        // With no account, it observes notifications for user id 0.
        return NotifDatabaseAccess.instance.observeNewVersionNotifs(account?.userId ?: 0) as LiveData<Notif?>
    }
    
    private fun createMenuItemsFlowHolder(account: UserAccount?): LiveData<List<MainFooterItem?>?> {
        // A missing account gives user id 0 and an empty age group string, which is then mapped to
        // an age group id.
        val userId = account?.userId ?: 0L
        val ageGroup = account?.ageGroup ?: ""
        val ageGroupId = AgeGroup.getAgeGroupIdOrNon(ageGroup)
        AppLogger.log("on changed user data account for load main footer items")
        // switchMap on the language means each language change throws away the previous menu flow
        // and builds a new one.
        return languageState.switchMap {
            buildMenuFlow(userId, this, ageGroupId, it)
        }
    }
    
    /**
     * result, isOkItemLoaded and menuJob are local to one built flow, so each user and language
     * combination gets its own state and its own single first refresh.
     */
    private fun buildMenuFlow(
        userId: Long,
        world: MainViewModel,
        ageGroupId: Int,
        fetchLang: String?
    ): LiveData<List<MainFooterItem?>?> {
        val result = MutableLiveData<List<MainFooterItem?>?>()
        var isOkItemLoaded = false
        var menuJob: Job? = null
        AppLogger.log("on changed lang for load main footer items")
        return ContentRepository.observeLocalized(userId, fetchLang!!)
            .switchMap { localItems ->
                AppLogger.log("loaded main menu items from database")
                // Cancels the job from the previous database emission so that an older icon load
                // cannot post after a newer one.
                menuJob?.cancel()
                menuJob = world.launchInLifecycleScope {
                    val isChild = AgeGroup.isChild(ageGroupId)
                    // Age group 0 shows every item; otherwise an item needs "0" or the user's group in its list.
                    val items = localItems.filter {
                        if (ageGroupId == 0)
                            true
                        else {
                            // Groups are split on commas with no trimming. For user group 3, "0,2"
                            // and "1,3" are kept, while "2,4" is dropped and so is "2, 3" because
                            // its entry is " 3".
                            val itemGroups = it.ageGroup.split(",")
                            itemGroups.contains("0") || itemGroups.contains(ageGroupId.toString())
                        }
                    }
                    // Icons load one item at a time and are attached by setting each item's
                    // drawable field.
                    items.forEach {
                        val dwab = loadFooterDrawables(isChild, it.iconActive, it.iconInactive)
                        it.drawable = dwab
                    }
                    // Posts only when the filtered list differs from the current value, which
                    // avoids re-emitting the same items.
                    if (items.isDifferentFrom(result.value)) {
                        AppLogger.log("menu items is new")
                        result.postValue(items)
                    }
                    // Runs triggerRefresh once per built flow, after its first database load.
                    if (!isOkItemLoaded) {
                        isOkItemLoaded = true
                        world.triggerRefresh()
                    }
                }
                // Every emission returns the same result LiveData, so switchMap keeps its single
                // source while the job updates it.
                result
            }
            .distinctUntilChanged()
    }
    
    /**
     * Loads both icons with Coil's shared loader at 34 dp for children and 28 dp otherwise. An
     * icon that is missing or fails to load becomes null before the two are combined.
     */
    private suspend fun loadFooterDrawables(
        isChild: Boolean,
        activeIcon: String?,
        inactiveIcon: String?
    ): Drawable? {
        val iconSize = app.dpToPx(if (isChild) 34 else 28)
        val activeIconDrawable = activeIcon?.let {
            val loader = SingletonImageLoader.get(app)
            val request = ImageRequest.Builder(app)
                .size(iconSize)
                .data(activeIcon)
                .build()
            // execute suspends until the image loads or the request fails, and a failure leaves
            // image null.
            val result = loader.execute(request)
            result.image?.let {
                it.asDrawable(app.resources)
            }
        }
        val inactiveIconDrawable = inactiveIcon?.let {
            val loader = SingletonImageLoader.get(app)
            val request = ImageRequest.Builder(app)
                .size(iconSize)
                .data(inactiveIcon)
                .build()
            val result = loader.execute(request)
            result.image?.let {
                it.asDrawable(app.resources)
            }
        }
        return buildStateDrawable(activeIconDrawable, inactiveIconDrawable)
    }
    
    // The active icon is shown in the selected state, the inactive one otherwise.
    private fun buildStateDrawable(active: Drawable?, inactive: Drawable?): Drawable {
        // With no icons it falls back to the default drawable. With only one icon, that icon is
        // used for every state.
        if (active == null && inactive == null)
            return app.defaultDrawable()
        else if (active == null)
            return inactive!!
        else if (inactive == null)
            return active!!
        else {
            // States are matched in the order they are added, and WILD_CARD matches everything, so
            // the selected state must be added before it.
            val selectableItem = StateListDrawable()
            selectableItem.addState(
                intArrayOf(android.R.attr.state_selected),
                active
            )
            selectableItem.addState(
                StateSet.WILD_CARD,
                inactive
            )
            return selectableItem
        }
    }
    
    private fun createMenuItemsFlow(account: UserAccount?): LiveData<List<Any?>?> {
        // Without an account, observers get an empty list.
        if (account == null) {
            val result = MutableLiveData<List<Any?>?>()
            result.value = ArrayList()
            return result
        } else {
            // Each user-data emission for a signed-in user also starts a message sync, as a side
            // effect of building this flow.
            syncMessages(account.userId)
            return (ContentRepository.observeItems(account.userId) as LiveData<List<Any?>>)
                .switchMap {
                    buildSeenMessageFlow(messages = it)
                }
        }
    }
    
    /**
     * Resumes from the last stored message id, or 0 when none is stored, fetching up to 30
     * messages per page.
     */
    private fun syncMessages(userId: Long) {
        launchInLifecycleScope {
            val lastMessageId = ContentRepository.loadItems(userId)
            MessageLoader(userId, 0, 30, lastMessageId ?: 0L).sync()
        }
    }
    
    /**
     * The store URI is the configured market prefix followed by the application id.
     */
    private fun getShareUri(): Uri = Uri.parse(AppConfig2.marketAppUri + AppConfig2.applicationId)
    
    private fun buildSeenMessageFlow(messages: List<Any?>): LiveData<List<Any?>?> {
        // When messages are marked seen, observers get an empty list. Clearing the flag shows the
        // messages again.
        return seenMessageState.map { seen ->
            if (seen)
                ArrayList()
            else
                messages
        }
    }
    
    private fun onConnectivityChanged(connectivity: Boolean) {
        // Only a return of the network matters here, and a loss of connectivity is ignored.
        if (!connectivity) {
            return
        }
        // Refreshes only if the last footer refresh stopped for lack of network.
        if (fetchState.value == FetchState.NO_CONNECTION) {
            AppLogger.log("connected to network an need to update footer items")
            triggerRefresh()
        }
        if (fetchStatus.value == FetchState.NO_CONNECTION) {
            loadSampleOrder()
        }
    }
    
    /**
     * Rebuilds the last played playlist and resumes it at the stored track and position. It runs
     * only on the first call per instance.
     */
    fun restoreLastPlayback(context : Context) {
        if (isStarted) {
            return
        }
        isStarted = true
        launchInLifecycleScope {
            val lastMediaId = PlaybackPrefs.getLastContentPlayingId()
            // An id of 0 or less means nothing is stored. onCleared writes 0 to clear it.
            if (lastMediaId <= 0)
                return@launchInLifecycleScope
            AppLogger.log("last content playing id:" + lastMediaId)
            val content = ContentCacheDao.findContent(lastMediaId)
                ?: return@launchInLifecycleScope
            val contentList = content.playlist ?: return@launchInLifecycleScope
            // Waits one second before starting playback.
            delay(1000)
            AppLogger.log("last content playlist item size:" + contentList.size)
            val mediaIdPosition = PlaybackPrefs.getLastTrackId(lastMediaId)
            val mediaStartPosition = PlaybackPrefs.getLastTrackPosition(lastMediaId)
            var mediaIndex = 0
            var mediaPosition = 0L
            // Maps each playlist entry to a media item whose media id is the entry id as text.
            // Artwork is set only when a cover is present.
            val playlist = contentList.map { mediaItem ->
                val metaData = MediaMetadata.Builder().setTitle(mediaItem.title).setArtworkUri(
                    mediaItem.cover?.let { Uri.parse(it) }
                ).setSubtitle(
                    mediaItem.description
                ).setIsPlayable(
                    true
                ).build()
                MediaItem.Builder().setMediaId(mediaItem.id.toString())
                    .setUri(mediaItem.url)
                    .setMediaMetadata(metaData)
                    .build()
            }
            // Example: with entry ids [11, 12, 13] and stored track 12 at 40000, playback starts
            // at index 1, position 40000. With no match it starts at index 0, position 0. If ids
            // repeat, the last match wins.
            contentList.forEachIndexed { index, item ->
                if (item.id == mediaIdPosition) {
                    mediaIndex = index
                    mediaPosition = mediaStartPosition
                }
            }
            withMainContext {
                // Playback is started on the main thread.
                PlaybackLauncher.start(context, lastMediaId, playlist, mediaIndex, mediaPosition)
            }
        }
    }
    
    fun clearUserSession(userId: Long) {
        // On IO, cancels the latest sync job, clears all stored user data and deletes the Firebase
        // token.
        launchIoInLifecycleScope {
            bgMusicJob?.cancel()
            UserRepository.clearAllUserData()
            FirebaseMessaging.getInstance().deleteToken()
        }
    }
    
    /**
     * Each observe method binds the callback to the owner's lifecycle. The lambda is wrapped in a
     * new Observer, so it ends with the owner rather than being removed one at a time.
     */
    fun observeAccountData(owner: LifecycleOwner, command: (Account?) -> Unit) {
        accountData.observe(owner, Observer(command))
    }
    
    fun observeNotificationCount(owner: LifecycleOwner, command: (Notif?) -> Unit) {
        notificationCountFlow.observe(owner, Observer(command))
    }
    
    fun observeFooterItems(owner: LifecycleOwner, command: (List<MainFooterItem?>?) -> Unit) {
        footerItemsFlow.observe(owner, Observer(command))
    }
    
    fun observeFetchState(owner: LifecycleOwner, command: (FetchState?) -> Unit) {
        fetchState.observe(owner, Observer(command))
    }
    
    fun observeSelectedFooter(owner: LifecycleOwner, command: (MainFooterItem?) -> Unit) {
        selectedFooterItem.observe(owner, Observer(command))
    }
    
    fun observeMessages(owner: LifecycleOwner, command: (List<Any?>?) -> Unit) {
        messagesFlow.observe(owner, Observer(command))
    }
    
    fun observeMenuItems(owner: LifecycleOwner, command: (List<Any?>?) -> Unit) {
        menuItemsFlow.observe(owner, Observer(command))
    }
    
    /**
     * Exposes the raw distinct user data stream rather than a derived one.
     */
    fun observeUserAccount(owner: LifecycleOwner, command: (UserAccount?) -> Unit) {
        userAccountData.observe(owner, Observer(command))
    }
    
    /**
     * Undoes init in this order: records the exit, removes listeners, stops the music service, and
     * saves or clears playback before releasing the player. The trackers are stopped last.
     */
    override fun onCleared() {
        UserActivityTracker.recordEntityView(
            3,
            AppConfig2.appName,
            ApiConfig.getAppId().toLongOrNull())
        // This observer was added with observeForever, so it must be removed here.
        connectivity().removeObserver(connectivityObserver)
        preferences.unregisterOnSharedPreferenceChangeListener(this)
        ApiConfig.refresh()
        ServiceBgMusic.stop(app)
        // Stops the player before reading the current item and position, and releases it only
        // after the save.
        PlayerManager.getInstance().run {
            stop()
            val lastContent = currentMediaItem
            // The last played item is kept only when the player reports state 4; otherwise it is cleared.
            if (lastContent != null) {
                // The item is also saved only if its media id parses as a Long. A non-numeric id
                // leaves saved null, which clears the stored content id.
                val saved = if (playbackOptions?.type == 4) {
                    lastContent.mediaId.toLongOrNull()?.let { win ->
                        PlaybackPrefs.setLastTrackId(playbackOptions!!.id, win)
                        PlaybackPrefs.setLastTrackPosition(playbackOptions!!.id, currentPosition)
                        // This id is what restoreLastPlayback reads on the next start.
                        PlaybackPrefs.setLastContentPlayingId(playbackOptions!!.id)
                        Unit
                    }
                } else {
                    null
                }
                if (saved == null) {
                    PlaybackPrefs.setLastContentPlayingId(0)
                }
            } else {
                PlaybackPrefs.setLastContentPlayingId(0)
            }
            release()
        }
        GuidePlayer.instance.stop()
        // The parent clean-up runs before the trackers started on sign-in are stopped.
        super.onCleared()
        UserActivityTracker.stop()
        CrashReporter.stop()
        CrashMonitor.stop()
    }
    
    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        AppLogger.log("on changed preference with key:" + key)
        // Other keys are ignored. The language is posted, so it can be set from any thread, while
        // the seen flag uses setValue.
        when (key) {
            "lang" -> {
                languageState.postValue(AppPrefs.getLang())
            }
            
            "seen_message" -> {
                seenMessageState.value = AppPrefs.isMessageSeen()
            }
        }
    }
    
    /**
     * The Google market uses ACTION_VIEW, and other markets use ACTION_EDIT. runCatching swallows
     * any failure, such as no activity to handle the intent.
     */
    fun openStore(context: Context) {
        runCatching {
            (if (AppConfig2.market == AppConfig2.MarketStore.GOOGLE.slug)
                Intent(Intent.ACTION_VIEW)
            else
                Intent(Intent.ACTION_EDIT)).run {
                data = getShareUri()
                // NEW_TASK lets a non-activity context start the store, and CLEAR_TASK clears that
                // task first.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                context.startActivity(this)
            }
        }
    }
}
